package app.scroll;

import kotlin.jvm.functions.Function0;

import kotlin.coroutines.Continuation;
import app.layout.VideoViewHolder;

/**
 * Contract for scrolling a child's lazily supplied bounds into view; the call may suspend.
 */
public interface ScrollResponder {
    Object bringChildIntoView(VideoViewHolder videoViewHolder, Function0 boundsProvider, Continuation continuation);
}
