// Stands in for Brightcove's BaseStore: its a() runs a store job in a session; nothing is stored without the player's database.
package com.brightcove.player.store;

import app.store.StoreSession;

public class BaseStore {
    public static Object a(BaseStore store, StoreSession session) {
        return null;
    }
}
