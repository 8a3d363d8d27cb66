// Stands in for Glide's GifOptions: whether GIFs are decoded as animations.
package decode.gif;

import load.Option;

public final class GifOptions {
    public static final Option<Boolean> DISABLE_ANIMATION = Option.memory("gif.disable_animation", false);

    private GifOptions() {
    }
}
