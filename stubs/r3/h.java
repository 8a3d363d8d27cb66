// Stands in for a Media3 listener holder (renamed): a_5 the renderer it holds.
package r3;

public final class h {
    public Object a_5;
}
