/*
 * Static slot for one shared ReactHostImpl, which is null until assigned.
 */
package app.hauler;

import com.facebook.react.runtime.ReactHostImpl;

public abstract class ReactHostHolder {
    public static ReactHostImpl reactHost;
}
