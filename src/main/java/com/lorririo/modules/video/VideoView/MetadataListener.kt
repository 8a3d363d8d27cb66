/*
 * Collects timed metadata from the player's metadata callbacks and publishes it through an event
 * source. onMetadata reads five tag values from ID3 binary frames and from event messages of one
 * scheme, whose data is comma-separated key=value text. Later entries overwrite earlier ones. It
 * then builds one TimedMetadata, preferring the set of four id, sequence, type and duration tags
 * over the program tag alone, and notifies the listeners of mMetadataSource.
 * MediaEventListener.setSession hands that source to the live session.
 */
package com.lorririo.modules.video.VideoView

import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.metadata.id3.BinaryFrame
import com.velnodex.hls.TimedMetadata
import com.velnodex.util.event.EventSourceImpl

class MetadataListener: ExoPlayerVideoDisplayComponent.MetadataListener {
    /**
     * Publishes each TimedMetadata built by onMetadata; it is created once and never replaced.
     */
    val mMetadataSource: EventSourceImpl<TimedMetadata>

    init {
        this.mMetadataSource = EventSourceImpl()
    }

    override fun onMetadata(metadata: Metadata) {
        var id: String? = null
        var seq: String? = null
        var type: String? = null
        var dur: String? = null
        var prgm: String? = null
        for (i in 0 until metadata.length()) {
            val entry = metadata[i]
            // Kotlin's String(ByteArray) decodes the frame data as UTF-8 text.
            if (entry is BinaryFrame) {
                val frame = entry as BinaryFrame
                if ("YMID" == frame.id) {
                    id = String(frame.data)
                } else if ("YSEQ" == frame.id) {
                    seq = String(frame.data)
                } else if ("YTYP" == frame.id) {
                    type = String(frame.data)
                } else if ("YDUR" == frame.id) {
                    dur = String(frame.data)
                } else if ("YPRG" == frame.id) {
                    prgm = String(frame.data)
                }
            } else if (entry is EventMessage) {
                val message = entry as EventMessage
                // The scheme is compared ignoring case; event messages of any other scheme are
                // skipped.
                if (message.schemeIdUri.equals("urn:velnodex:a:id3:2016", ignoreCase = true)) {
                    val tagsString = String(message.messageData)
                    // Trailing empty pieces are dropped, e.g. "YMID=abc,YSEQ=3," gives two tags.
                    val tags = tagsString.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (tag in tags) {
                        // A tag without a non-empty value after '=' is skipped. Only the text up
                        // to a second '=' is kept.
                        if (tag.split("=".toRegex()).dropLastWhile { it.isEmpty() }.size < 2) continue
                        // Keys are uppercased before matching, so ymid=abc also sets id; unknown
                        // keys are ignored.
                        if ("YMID" == tag.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].uppercase()) {
                            id = tag.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                        } else if ("YSEQ" == tag.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].uppercase()) {
                            seq = tag.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                        } else if ("YTYP" == tag.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].uppercase()) {
                            type = tag.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                        } else if ("YDUR" == tag.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].uppercase()) {
                            dur = tag.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                        } else if ("YPRG" == tag.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].uppercase()) {
                            prgm = tag.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                        }
                    }
                }
            }
        }
        var timedMetadata: TimedMetadata? = null
        // The full form needs all four of id, seq, type and dur. If any is missing it falls back
        // to prgm with 0f, and with no prgm nothing is sent.
        if (id != null && seq != null && type != null && dur != null) {
            timedMetadata = TimedMetadata.createFromId3Tags(id, seq, type, dur)
        } else if (prgm != null) {
            timedMetadata = TimedMetadata.createFromId3Tags(prgm, 0f)
        }

        if (timedMetadata != null) {
            this.mMetadataSource.notify(timedMetadata)
        }
    }
}
