/*
 * Bring-into-view responder backed by an Android View: it shifts the child's requested bounds into
 * root coordinates and asks that view to scroll the rectangle onto the screen, finishing without
 * suspending.
 */
package app.scroll;

import android.graphics.Rect;
import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.layout.PlayerMode;
import app.layout.VideoViewHolder;

import kotlin.jvm.functions.Function0;

public final class BringIntoViewResponder implements ScrollResponder {
    public final PlayerMode node;

    public BringIntoViewResponder(PlayerMode node) {
        this.node = node;
    }

    @Override
    public final Object bringChildIntoView(VideoViewHolder videoViewHolder, Function0 boundsProvider, Continuation continuation) {
        View view = com.bumptech.glide.c_2.x(this.node);
        long offset = videoViewHolder.offsetInRoot(0L);
        geometry.Rect bounds = (geometry.Rect) boundsProvider.invoke();
        geometry.Rect boundsRect = bounds != null ? bounds.translate(offset) : null;
        // Null bounds mean there is nothing to show, so no scroll is requested.
        if (boundsRect != null) {
            // The int casts truncate the float edges toward zero; passing false lets the view
            // animate the scroll rather than jump.
            view.requestRectangleOnScreen(new Rect((int) boundsRect.left, (int) boundsRect.top, (int) boundsRect.right, (int) boundsRect.bottom), false);
        }
        return Unit.INSTANCE;
    }
}
