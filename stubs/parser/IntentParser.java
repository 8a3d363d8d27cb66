// Stands in for Media3's AudioCapabilities.getCapabilities(context, intent) (renamed): the audio route an HDMI plug broadcast describes.
package parser;

import android.content.Context;
import android.content.Intent;

public final class IntentParser {
    public static X1.c_2 parse(Context context, Intent intent) {
        boolean plugged = intent != null && intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", 0) == 1;
        return new X1.c_2(plugged ? intent.getIntExtra("android.media.extra.MAX_CHANNEL_COUNT", 2) : 2);
    }
}
