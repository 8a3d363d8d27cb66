/*
 * Runs one of several no-argument actions on an inline player container, selected by kind. Kinds
 * 0, 1 and 2 call the container's static helpers a, c and b, and any other kind dismisses the
 * player directly.
 */
package app.video.transition;

import com.ixsafen.blazesdk.players.inline.BlazeBaseInlinePlayerContainer;

import kotlin.jvm.functions.Function0;

import app.runtime.UnitValue;

public final class InlineContainerAction implements Function0 {
    public final int kind;
    public final BlazeBaseInlinePlayerContainer container;

    public InlineContainerAction(BlazeBaseInlinePlayerContainer container, int kind) {
        this.kind = kind;
        this.container = container;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return BlazeBaseInlinePlayerContainer.a(container);
            case 1:
                return BlazeBaseInlinePlayerContainer.c(container);
            case 2:
                return BlazeBaseInlinePlayerContainer.b(container);
        }
        // This path is taken for kinds outside 0 to 2, and it returns the Unit singleton as the
        // function result.
        container.internalDismissPlayer();
        return UnitValue.INSTANCE;
    }
}
