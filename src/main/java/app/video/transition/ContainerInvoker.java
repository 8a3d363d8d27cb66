/*
 * Adapts a one-argument function to one of two container static helpers, chosen by the kind set in
 * the constructor. Kind 0 forwards to the inline player container with inline args, and kind 1
 * forwards to the moments player container with moments args. The constructor captures the
 * context, lifecycle and owner, and invoke supplies the ViewParams argument.
 */
package app.video.transition;

import android.content.Context;

import androidx.lifecycle.n0_2;
import androidx.lifecycle.y_2;

import app.view.ViewParams;

import com.ixsafen.blazesdk.features.moments.container.BlazeMomentsPlayerContainer;
import com.ixsafen.blazesdk.players.inline.BlazeBaseInlinePlayerContainer;

import app.inline.InlineArgs;

import kotlin.jvm.functions.Function1;

public final class ContainerInvoker implements Function1 {
    public final int kind;
    public final Object target;
    public final Context context;
    public final InlineArgs args;
    /**
     * Only the moments constructor sets this field, so it is null for kind 0, just as args is null
     * for kind 1.
     */
    private final com.ixsafen.blazesdk.features.moments.models.args.b_2 momentsArgs;
    public final y_2 lifecycle;
    public final n0_2 owner;


    public ContainerInvoker(BlazeMomentsPlayerContainer self, Context context, y_2 lifecycle, com.ixsafen.blazesdk.features.moments.models.args.b_2 args, n0_2 owner) {
        this.kind = 1;
        this.target = self;
        this.context = context;
        // The moments args are kept in their own field and passed on in invoke.
        this.args = null;
        this.momentsArgs = args;
        this.lifecycle = lifecycle;
        this.owner = owner;
    }

    public ContainerInvoker(BlazeBaseInlinePlayerContainer self, Context context, y_2 lifecycle, InlineArgs inlineArgs, n0_2 owner) {
        this.kind = 0;
        this.target = self;
        this.context = context;
        this.args = inlineArgs;
        this.momentsArgs = null;
        this.lifecycle = lifecycle;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any kind other than 0 falls through to the moments call, which casts target to
        // BlazeMomentsPlayerContainer.
        switch (kind) {
            case 0:
                return BlazeBaseInlinePlayerContainer.a((BlazeBaseInlinePlayerContainer) this.target, this.context, this.args, this.lifecycle, this.owner, (ViewParams) obj);
        }

        // The moments helper takes the lifecycle before the context, unlike the inline helper, so
        // the argument order must not be copied between the two calls.
        return BlazeMomentsPlayerContainer.a(
                (BlazeMomentsPlayerContainer) this.target,
                this.lifecycle,
                this.context,
                this.momentsArgs,
                this.owner,
                (ViewParams) obj
        );
    }
}
