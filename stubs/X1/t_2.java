// Stands in for Media3's DefaultAudioSink (renamed t_2): f0 its playback looper, w the capabilities
// in use, r its listener holder.
package X1;

import android.os.Looper;

public final class t_2 {
    public Looper f0;
    public c_2 w;
    public r3.h r;

    public c_2 e() {
        return w;
    }
}
