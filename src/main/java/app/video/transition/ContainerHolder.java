/*
 * Keeps a reference to an inline player container as a Callback and adds no behaviour beyond
 * holding that field.
 */
package app.video.transition;

import com.ixsafen.blazesdk.players.inline.BlazeBaseInlinePlayerContainer;

import app.callback.Callback;

public final class ContainerHolder implements Callback {
    public final BlazeBaseInlinePlayerContainer container;

    public ContainerHolder(BlazeBaseInlinePlayerContainer container) {
        this.container = container;
    }


}
