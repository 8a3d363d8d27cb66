// Stands in for Media3's audio renderer (renamed w_2): a its lock, n_2 the player it reports to.
package X1;

public final class w_2 {
    public final Object a = new Object();
    public k2.n n_2;
}
