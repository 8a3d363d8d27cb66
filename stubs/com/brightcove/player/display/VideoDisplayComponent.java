// Stand-in for Brightcove's video display (the player engine's view side): here it only hands
// timed-metadata text frames of the stream to the registered listener.
package com.brightcove.player.display;

public class VideoDisplayComponent {
    private com.brightcove.player.model.Video currentVideo;

    public com.brightcove.player.model.Video getCurrentVideo() { return currentVideo; }

    public void setCurrentVideo(com.brightcove.player.model.Video video) { currentVideo = video; }


    /** Receives the stream's ID3 text information frames at their stream position. */
    public interface TextInformationFrameListener {
        void onTextInformationFrame(long positionMs, String description, String value);
    }

    private TextInformationFrameListener textInformationFrameListener;

    public void setTextInformationFrameListener(TextInformationFrameListener listener) {
        textInformationFrameListener = listener;
    }

    /** Called by the engine when a frame is read from the stream. */
    public void onTextInformationFrame(long positionMs, String description, String value) {
        if (textInformationFrameListener != null) {
            textInformationFrameListener.onTextInformationFrame(positionMs, description, value);
        }
    }
}
