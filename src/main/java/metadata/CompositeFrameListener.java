/*
 * Fans each text information frame out to the listeners given at construction, in order, and hands
 * each the same position, description and value.
 */
package metadata;

import com.brightcove.player.display.VideoDisplayComponent.TextInformationFrameListener;

import java.util.Arrays;
import java.util.List;

/**
 * Hands every frame to each of its listeners, in the order given.
 */
public class CompositeFrameListener implements TextInformationFrameListener {

    private final List<TextInformationFrameListener> listeners;

    public CompositeFrameListener(TextInformationFrameListener... listeners) {
        // The list is fixed-size and backed by the given array.
        this.listeners = Arrays.asList(listeners);
    }

    @Override
    public void onTextInformationFrame(long positionMs, String description, String value) {
        for (TextInformationFrameListener listener : listeners) {
            listener.onTextInformationFrame(positionMs, description, value);
        }
    }
}
