/*
 * Turns ExoPlayer track and timed-metadata callbacks into player events sent through a weakly held
 * VideoView, and does nothing once that view has been collected. On a track change it collects the
 * bitrates of selected video formats in selected adaptive groups and sends the first one as a
 * video_quality_update event if it is positive. On metadata, for views with a reference id, each
 * ID3 text frame whose id is "TDRL" is sent as a beaconing event carrying the frame's value.
 */
package app.player4

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import reporting.CacheEditor
import app.hauler.HaulerUtils
import java.lang.ref.WeakReference

class MetadataTrackListener(val videoControllerRef: WeakReference<VideoView?>) : Player.Listener {
    override fun onTracksChanged(tracksInfo: Tracks) {
        videoControllerRef.get()?.also { videoController ->
            val selectedGroups = ArrayList<Tracks.Group>()
            for (trackGroup in tracksInfo.groups) {
                if (trackGroup.isSelected && trackGroup.isAdaptiveSupported) {
                    selectedGroups.add(trackGroup)
                }
            }
            val selectedTrackIndexes = ArrayList<Int>()
            for (trackGroup in selectedGroups) {
                val groupIndices = (0 until trackGroup.length).filter {
                    trackGroup.isTrackSelected(it)
                }
                val formats = groupIndices.mapNotNull { index -> trackGroup.getTrackFormat(index) }
                // A format counts as video when either its container or its sample MIME type
                // contains "video", so audio and text formats drop out here.
                val tracks = formats.filter { format -> format.containerMimeType?.contains("video") == true ||format.sampleMimeType?.contains("video") == true  }
                val bitrates = tracks.map { format -> format.bitrate }
                selectedTrackIndexes.addAll(bitrates)
            }

            // Only the first bitrate in group order is reported, so bitrates [2500000, 800000]
            // send 2500000, while Format.NO_VALUE (-1) or 0 sends nothing.
            selectedTrackIndexes.firstOrNull()?.also { dataPoint ->
                if (dataPoint > 0) {
                    val params = HaulerUtils.toWritableMap(
                        mapOf(
                            "type" to "video_quality_update",
                            "properties" to mapOf("bitrate" to dataPoint)
                        )
                    )
                    videoController.sendPlayerEvent(params)
                }
            }
        }
    }

    override fun onMetadata(metadata: Metadata) {
        videoControllerRef.get()?.also { videoController ->
            if (videoController.hasReferenceId) {
                // An exception while reading or sending entries is recorded and printed, and the
                // remaining entries are skipped.
                try {
                    for (i in 0 until metadata.length()) {
                        val entry = metadata.get(i)

                        if (entry is TextInformationFrame) {
                            if (entry.id == "TDRL") {
                                videoController.sendPlayerEvent(
                                    HaulerUtils.toWritableMap(
                                        mapOf(
                                            "type" to "beaconing",
                                            "properties" to mapOf("beaconingPosition" to entry.value)
                                        )
                                    )
                                )
                            }
                        }
                    }
                } catch (e  : Exception) {
                    CacheEditor.crashlytics()?.recordException(e)
                    e.printStackTrace()
                }
            }
        }
    }
}
