/*
 * Pairs a check of whether a Slide is handled with fetching its Drawable.
 */
package drawable;

import android.graphics.drawable.Drawable;

import slide.Slide;

public interface IconProvider {
    public boolean accepts(Slide slide);

    public Drawable getIcon(Slide slide);
}
