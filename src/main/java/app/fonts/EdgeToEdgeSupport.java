/*
 * Decides once, at class load, whether edge-to-edge support is available: it is true when
 * EventBuilder.enabled is set, and otherwise only if the edge-to-edge package class can be loaded.
 */
package app.fonts;

import app.config.EventBuilder;

public abstract class EdgeToEdgeSupport {
    public static final boolean hasEdgeToEdge;

    static {
        boolean available;
        if (!EventBuilder.enabled) {
            try {
                Class.forName("com.zoontek.rnedgetoedge.EdgeToEdgePackage");
                available = true;
            } catch (ClassNotFoundException unused) {
                available = false;
            }
        } else {
            available = true;
        }
        hasEdgeToEdge = available;
    }
}
