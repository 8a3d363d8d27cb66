/*
 * Layout node that answers its children's bring-into-view requests. It counts as ready only after
 * onPlaced has run and while the node is attached. bringChildIntoView wraps each request in a
 * ScrollRequest and runs the work in a child coroutine scope, suspending until that scope
 * finishes.
 */
package app.scroll;

import app.blaze.flow.ScrollStateHolder;
import app.caching.CachingDefaults;
import app.layout.ModifierLocalProvider;
import app.layout.PlacementListener;
import app.layout.VideoViewHolder;
import app.layout.ViewLayoutHelper;
import app.node.ViewStateHolder;
import app.sheet.ScrollRequest;
import geometry.Rect;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScopeKt;
import net.ixlefen.AkamaiRules;

import kotlin.jvm.functions.Function0;

public final class BringIntoViewNode extends ViewStateHolder implements ScrollResponder, ModifierLocalProvider, PlacementListener {
    /**
     * One shared key is returned by getKey, so every node of this type provides under the same
     * key.
     */
    public static final AkamaiRules KEY = new AkamaiRules();
    public ScrollStateHolder scrollState;
    public boolean attached;

    /** Returns the requested bounds moved into this node's coordinates, or null when either side is detached. */
    public static final Rect computeScrollTarget(BringIntoViewNode node, VideoViewHolder childCoordinates, Function0 boundsProvider) {
        // Both the inherited isAttached flag and the attached flag set in onPlaced must be true;
        // otherwise the result is null.
        if (node.isAttached && node.attached) {
            VideoViewHolder layoutCoordinates = ViewLayoutHelper.requireCoordinates(node);
            // A detached child is treated like a missing one, which yields null without calling
            // boundsProvider.
            if (!childCoordinates.getNode().isAttached) {
                childCoordinates = null;
            }
            if (childCoordinates != null) {
                Rect bounds = (Rect) boundsProvider.invoke();
                if (bounds != null) {
                    Rect childBounds = layoutCoordinates.localBoundingBoxOf(childCoordinates, false);
                    // Example: bounds (0,0,10,10) from a child whose box in this node starts at
                    // (5,20) become (5,20,15,30).
                    return bounds.translate(CachingDefaults.packOffset(childBounds.left, childBounds.top));
                }
            }
        }
        return null;
    }

    @Override
    public final void onPlaced(VideoViewHolder coordinates) {
        this.attached = true;
    }

    @Override
    public final Object getKey() {
        return KEY;
    }

    @Override
    public final Object bringChildIntoView(VideoViewHolder videoViewHolder, Function0 boundsProvider, Continuation continuation) {
        ScrollRequest request = new ScrollRequest(this, videoViewHolder, boundsProvider);
        Object objCoroutineScope = CoroutineScopeKt.coroutineScope(new BringIntoViewCoroutine(this, videoViewHolder, boundsProvider, request, null), continuation);
        // coroutineScope returns the suspended marker when it must wait; a finished result is
        // reported as Unit.
        return objCoroutineScope == CoroutineSingletons.COROUTINE_SUSPENDED ? objCoroutineScope : Unit.INSTANCE;
    }

    @Override
    public final boolean shouldAutoInvalidate() {
        return false;
    }
}
