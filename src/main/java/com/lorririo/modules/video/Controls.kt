/*
 * Exposes playback commands to JavaScript as the Controls module. Each command forwards to the
 * VideoView that VideoContainer last published in its companion, and does nothing when none is
 * set.
 */
package com.lorririo.modules.video

import app.player4.VideoActionTask
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil

class Controls(reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "Controls"
    }

    //region MARK - playbackService control functions
    @ReactMethod
    fun play() {
        VideoContainer.videoController?.let {
            it.play()
        }
    }

    @ReactMethod
    fun stop() {
        VideoContainer.videoController?.let {
            it.stop()
        }
    }

    @ReactMethod
    fun pause() {
        VideoContainer.videoController?.let {
            it.pause()
        }
    }
    //endregion

    //region MARK - Video Controls
    @ReactMethod
    fun close() {
        VideoContainer.videoController?.let {
            // close calls startIfAttached, the same call VideoContainer makes when a view is
            // dropped or isClosed is true.
            it.startIfAttached()
        }
    }

    @ReactMethod
    fun closedCaptions() {
        VideoContainer.videoController?.let {
            // Posts VideoActionTask with argument 0 to the UI thread instead of calling the player
            // from the bridge thread.
            UiThreadUtil.runOnUiThread(VideoActionTask(it, 0))
        }
    }
    //endregion
}
