// Stands in for Media3's ExoPlayerImplInternal (renamed J_2): h its handler; d(what) posts a message.
package V1;

public final class J_2 {
    public final Messages h = new Messages();

    public static final class Messages {
        public int last = -1;

        public void d(int what) {
            last = what;
        }
    }
}
