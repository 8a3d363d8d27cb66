// Stands in for AppCompat's action-mode fade listener (renamed w_2): its owner and kind.
package androidx.appcompat.app;

public final class w_2 {
    public final Object a;
    public final int b;

    public w_2(Object owner, int kind) {
        a = owner;
        b = kind;
    }
}
