// Stands in for AppCompat's MenuBuilder: a menu, and for a submenu the way to its root menu.
package androidx.appcompat.view.menu;

import android.view.Menu;

public abstract class MenuBuilder implements Menu {
    /** The top menu this one belongs to: itself for a root menu. */
    public MenuBuilder getRootMenu() {
        return this;
    }
}
