// Stands in for Media3's ExoPlayer internals (renamed): c its lock, g its state (c0: whether audio
// capabilities changes reinitialise playback), a its playback thread.
package k2;

public final class n {
    public final Object c = new Object();
    public final State g = new State();
    public V1.J_2 a;

    public static final class State {
        public boolean c0;
    }
}
