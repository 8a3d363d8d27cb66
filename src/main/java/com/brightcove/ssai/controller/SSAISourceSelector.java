/*
 * Chooses the source to play for SSAI. It scans every source of every collection, and only sources
 * with a vmap property are considered. The first HLS one found is returned at once. Otherwise the
 * first other such source seen is used, and if none exists the method throws.
 */
package com.brightcove.ssai.controller;

import com.brightcove.player.controller.NoSourceFoundException;
import com.brightcove.player.controller.SourceSelector;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;

/**
 * Picks the source that carries a "vmap" property, preferring HLS over other delivery types.
 */
public class SSAISourceSelector implements SourceSelector {

    @Override
    public Source selectSource(Video video) throws NoSourceFoundException {
        Source fallback = null;
        // Order follows the collection map's iteration. Example: a DASH source with vmap, then an
        // HLS source with vmap, returns the HLS source. A DASH and an MP4 source with vmap return
        // the DASH source, because it was seen first.
        for (SourceCollection collection : video.getSourceCollections().values()) {
            for (Source source : collection.getSources()) {
                if (source.getProperties().get("vmap") == null) {
                    continue;
                }
                if (source.getDeliveryType() == DeliveryType.HLS) {
                    return source;
                }
                if (fallback == null) {
                    fallback = source;
                }
            }
        }
        if (fallback == null) {
            throw new NoSourceFoundException("No source with a VMAP was found");
        }
        return fallback;
    }
}
