// Stand-in for Brightcove's player: selects the first HLS source of a video.
package com.brightcove.player.controller;

import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;

public class HlsSourceSelector implements SourceSelector {
    @Override
    public Source selectSource(Video video) throws NoSourceFoundException {
        SourceCollection hls = video.getSourceCollections().get(DeliveryType.HLS.name());
        if (hls == null || hls.getSources().isEmpty()) {
            throw new NoSourceFoundException();
        }
        return hls.getSources().iterator().next();
    }
}
