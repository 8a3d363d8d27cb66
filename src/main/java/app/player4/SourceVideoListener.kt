/*
 * On video load it appends extra query text to the SSAI source's vmap, then hands the video to the
 * SSAI component and marks the controller processed with a timestamp.
 */
package app.player4

import com.brightcove.player.edge.VideoListener
import com.brightcove.player.model.Video
import com.brightcove.ssai.controller.SSAISourceSelector

class SourceVideoListener(val controller: app.player4.VideoView, val params: String): VideoListener() {

    override fun onVideo(video: Video) {
        try {
            val selector = SSAISourceSelector()
            val source = selector.selectSource(video)

            val vmap = source.getStringProperty("vmap")
            val properties = source.getProperties()

            // For example, a vmap ending in "?a=1" with params "b=2" becomes "?a=1&b=2".
            properties.set("vmap", vmap + "&" + params)
        } catch (e: Exception) {
            // A selection failure is only printed, and processing continues with the vmap
            // unchanged.
            e.printStackTrace()
        }

        controller.resetSource()

        controller.ssaiComponent!!.processVideo(video)

        controller.sourceProcessed = true
        controller.updatePictureInPicture(true)

        controller.lastProcessTime = System.currentTimeMillis()
    }
}
