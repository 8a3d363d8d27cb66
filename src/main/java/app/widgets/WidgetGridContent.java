/*
 * Draws one of six composables when invoked with a composer and an integer, choosing the
 * composable by kind. Each branch casts the stored state and params to the types that composable
 * expects, sets bit 1 in the saved changed mask, passes the mask through
 * ComposeUtils.updateChangedFlags, and returns the unit value. Kinds 0 and 4 and the default case
 * draw the moments, stories and videos grid views. Kinds 1 to 3 draw a captions title, an animated
 * panel and a checkable row.
 */
package app.widgets;

import app.compose.ComposeUtils;
import app.compose.Composer;

import app.ui.ComposeModifier;

import app.params.WidgetParams;

import app.captions.ReactiveBase;

import com.ixsafen.blazesdk.features.moments.widgets.compose.BlazeComposeWidgetMomentsStateHandler;
import com.ixsafen.blazesdk.features.moments.widgets.compose.grid.BlazeComposeMomentsWidgetGridViewKt;
import com.ixsafen.blazesdk.features.stories.widgets.compose.BlazeComposeWidgetStoriesStateHandler;
import com.ixsafen.blazesdk.features.stories.widgets.compose.grid.BlazeComposeStoriesWidgetGridViewKt;
import com.ixsafen.blazesdk.features.videos.widgets.compose.BlazeComposeWidgetVideosStateHandler;
import com.ixsafen.blazesdk.features.videos.widgets.compose.grid.BlazeComposeVideosWidgetGridViewKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.base.UnitValue;

import app.state.WidgetState;

public final class WidgetGridContent implements Function2 {
    public final int kind;
    public final Object state;
    public final Object params;
    public final int changed;

    /**
     * The two constructors differ only in the order and declared types of their first two
     * arguments. Both fill the same state and params fields.
     */
    public WidgetGridContent(Object state, WidgetParams params, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.params = params;
        this.changed = changed;
    }

    /**
     * Takes params untyped, whereas the first constructor requires a WidgetParams.
     */
    public WidgetGridContent(Object params, Object state, int changed, int kind) {
        this.kind = kind;
        this.params = params;
        this.state = state;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        switch (kind) {
            case 0: {
                WidgetParams widgetParams = (WidgetParams) this.params;
                BlazeComposeWidgetMomentsStateHandler stateHandler = (BlazeComposeWidgetMomentsStateHandler) this.state;
                // Setting bit 1 before updateChangedFlags means a changed mask of 6 becomes 7.
                int i = changed | 1;
                Composer typedComposer = (Composer) composer;
                ((Integer) value).intValue();
                BlazeComposeMomentsWidgetGridViewKt.BlazeComposeMomentsWidgetGridView(widgetParams, stateHandler, typedComposer, ComposeUtils.updateChangedFlags(i));
                break;
            }
            // Reads state as a Function0 and params as WidgetParams for ClosedCaptionsTitle.
            case 1: {
                Function0 function = (Function0) this.state;
                WidgetParams widgetParams = (WidgetParams) this.params;
                int i = changed | 1;
                Composer typedComposer = (Composer) composer;
                ((Integer) value).getClass();
                ReactiveBase.ClosedCaptionsTitle(function, widgetParams, typedComposer, ComposeUtils.updateChangedFlags(i));
                break;
            }
            case 2: {
                WidgetState widgetState = (WidgetState) this.state;
                WidgetParams widgetParams = (WidgetParams) this.params;
                int i = changed | 1;
                Composer typedComposer = (Composer) composer;
                ((Integer) value).getClass();
                ReactiveBase.AnimatedPanel(widgetState, widgetParams, typedComposer, ComposeUtils.updateChangedFlags(i));
                break;
            }
            // The only branch whose params is not read as WidgetParams; it is read as a
            // ComposeModifier here.
            case 3: {
                ComposeModifier modifier = (ComposeModifier) this.params;
                Function0 function = (Function0) this.state;
                int i = changed | 1;
                Composer typedComposer = (Composer) composer;
                ((Integer) value).intValue();
                ReactiveBase.CheckableRow(modifier, function, typedComposer, ComposeUtils.updateChangedFlags(i));
                break;
            }
            case 4: {
                WidgetParams widgetParams = (WidgetParams) this.params;
                BlazeComposeWidgetStoriesStateHandler stateHandler = (BlazeComposeWidgetStoriesStateHandler) this.state;
                int i = changed | 1;
                Composer typedComposer = (Composer) composer;
                ((Integer) value).intValue();
                BlazeComposeStoriesWidgetGridViewKt.BlazeComposeStoriesWidgetGridView(widgetParams, stateHandler, typedComposer, ComposeUtils.updateChangedFlags(i));
                break;
            }
            // Any kind outside 0 to 4, including negative kinds, draws the videos grid.
            default: {
                WidgetParams widgetParams = (WidgetParams) this.params;
                BlazeComposeWidgetVideosStateHandler stateHandler = (BlazeComposeWidgetVideosStateHandler) this.state;
                int i = changed | 1;
                Composer typedComposer = (Composer) composer;
                ((Integer) value).intValue();
                BlazeComposeVideosWidgetGridViewKt.BlazeComposeVideosWidgetGridView(widgetParams, stateHandler, typedComposer, ComposeUtils.updateChangedFlags(i));
                break;
            }
        }
        // Returns the shared unit value whichever kind ran, as the Object result Function2
        // requires.
        return UnitValue.INSTANCE;
    }
}
