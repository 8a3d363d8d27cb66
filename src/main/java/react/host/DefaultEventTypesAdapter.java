/*
 * One class plays three callback roles, picked by the kind fixed at construction. It supplies
 * default event types to the UI constants binding, and as Acceptor and Invoker it acts on a player
 * view holder or listener passed in as Object. Each call casts its argument to the type its kind
 * expects, so a mismatched argument throws ClassCastException. Kind never changes after
 * construction, so an instance always runs the same branch.
 */
package react.host;

import app.callbacks.Acceptor;
import app.callbacks.Invoker;
import app.events.EventSource;
import app.graphics.EventChannel;
import app.graphics.PlayerEvent;
import app.graphics.PlayerViewHolder;
import app.players.PlayerListener;

import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoTimeoutException;

import com.facebook.react.bridge.NativeMap;
import com.facebook.react.runtime.ReactInstance;
import com.facebook.react.uimanager.UIConstantsProviderBinding;

public final class DefaultEventTypesAdapter implements UIConstantsProviderBinding.DefaultEventTypesProvider, Invoker, Acceptor {

    // selects which callback accept and invoke carry out
    public final int kind;
    @Override
    public NativeMap getDefaultEventTypes() {
        return ReactInstance.b();
    }

    /**
     * Only kind 2 does work here: it wraps the event in a new EventChannel and hands it to the
     * view holder, while every other kind only casts value to PlayerListener.
     */
    @Override
    public void accept(Object value, PlayerEvent event) {
        switch (kind) {
            default: PlayerListener listener = (PlayerListener)value;

            break;

            // Case 2 sits after default in the source, but a switch matches by label, so kind 2
            // still lands here.
            case 2: ((PlayerViewHolder)value).setChannel(new EventChannel(event));
        }
    }

    /**
     * Kind 1 reports a failure and kind 3 forwards the first rendered frame, both on a
     * PlayerViewHolder. All other kinds only cast value to PlayerListener, including 21, which has
     * no label and falls to default.
     */
    @Override
    public void invoke(Object value) {
        PlayerListener listener;
        PlayerListener listener2;
        switch (kind) {
            case 1:
                PlayerViewHolder irv = (PlayerViewHolder)value;
                final ExoTimeoutException error = new ExoTimeoutException("Player release timed out.");
                // The timeout becomes the cause of an ExoPlaybackException with type 2 and error
                // code 1003, which is passed to onError of the holder.
                irv.onError(new ExoPlaybackException(
                        /* type= */ 2,
                        error,
                        /* errorCode= */ 1003));

                break;

            case 3: ((PlayerViewHolder)value).onRenderedFirstFrame();
            break;

            case 4: listener = (PlayerListener)value;
            break;

            case 5: listener = (PlayerListener)value;

            break;

            case 6: listener = (PlayerListener)value;
            break;

            case 7: listener = (PlayerListener)value;
            break;

            case 8: listener = (PlayerListener)value;
            break;

            case 9: listener = (PlayerListener)value;
            break;

            case 10: listener = (PlayerListener)value;
            break;

            case 11: listener = (PlayerListener)value;
            break;

            case 12: listener = (PlayerListener)value;
            break;

            case 13: listener = (PlayerListener)value;
            break;

            case 14: listener = (PlayerListener)value;
            break;

            case 15: listener = (PlayerListener)value;
            break;

            case 16: listener = (PlayerListener)value;
            break;

            case 17: listener = (PlayerListener)value;
            break;

            case 18: listener = (PlayerListener)value;
            break;

            case 19: listener = (PlayerListener)value;
            break;

            case 20: listener = (PlayerListener)value;
            break;

            case 22: listener = (PlayerListener)value;
            break;

            case 23: listener = (PlayerListener)value;
            break;

            case 24: listener = (PlayerListener)value;
            break;

            case 25: listener = (PlayerListener)value;
            break;

            case 26: listener = (PlayerListener)value;
            break;

            case 27: listener = (PlayerListener)value;
            break;

            case 28: listener = (PlayerListener)value;
            break;

            default: listener2 = (PlayerListener)value;
                break;
        }
    }
    public DefaultEventTypesAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Always fixes kind to 2, so accept attaches an EventChannel to the holder.
     */
    public DefaultEventTypesAdapter(EventSource source) {
        this(2);
    }
}
