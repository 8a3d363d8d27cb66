/*
 * Takes ViewParams as the single function argument and passes it, with a captured container and
 * context, to one of two static helpers on the inline player container. Kind 0 goes to a, and
 * every other kind goes to b.
 */
package app.video.transition;

import android.content.Context;

import app.view.ViewParams;

import com.ixsafen.blazesdk.players.inline.BlazeBaseInlinePlayerContainer;

import kotlin.jvm.functions.Function1;

public final class InlinePlayerCallback implements Function1 {
    public final int kind;
    public final BlazeBaseInlinePlayerContainer container;
    public final Context context;


    public InlinePlayerCallback(BlazeBaseInlinePlayerContainer container, Context context, int i) {
        this.kind = i;
        this.container = container;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object viewParams) {
        switch (kind) {
            case 0:
                return BlazeBaseInlinePlayerContainer.a(this.container, this.context, (ViewParams) viewParams);
        }
        // Reached for every kind other than 0, not only for 1.
        return BlazeBaseInlinePlayerContainer.b(this.container, this.context, (ViewParams) viewParams);
    }
}
