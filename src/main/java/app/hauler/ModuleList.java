/*
 * A w_2 subclass carrying a mutable, initially empty list of modules.
 */
package app.hauler;

import com.facebook.react.w_2;

import java.util.ArrayList;

public final class ModuleList extends w_2 {
    public final ArrayList<Object> modules = new ArrayList<>();
}
