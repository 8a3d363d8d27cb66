/*
 * Fetches a VMAP document over HTTP, reads the content URI from its Brightcove SSAI extension, and
 * hands back an SSAIWrapper with a static timeline, paired with its Timeline, through the caller's
 * callback. One overload starts from a VMAP URI and builds a new Video from the content URI. The
 * other reads the "vmap" property of a source chosen from an existing Video and updates that
 * source and video in place. Both add the stored ad-targeting values as query parameters before
 * fetching, so updateAdTargetingValues must be called before a request for its values to be sent.
 */
package com.brightcove.ssai;

import android.net.Uri;
import android.util.Pair;

import com.brightcove.iabparser.common.Extensions;
import com.brightcove.iabparser.ssai.BrightcoveSSAI;
import com.brightcove.iabparser.vmap.VMAP;
import com.brightcove.player.controller.NoSourceFoundException;
import com.brightcove.player.controller.SourceSelector;
import com.brightcove.player.edge.BrightcoveTokenAuthorizer;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.player.util.VideoUtil;
import com.brightcove.ssai.data.model.SSAIWrapper;
import com.brightcove.ssai.data.source.SSAICallback;
import com.brightcove.ssai.data.source.VMAPHttpDataSource;
import com.brightcove.ssai.exception.InvalidVMAPException;
import com.brightcove.ssai.exception.NoVMAPSourceFoundException;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.TimelineFactory;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class requests SSAI data from a URI or Source from a VMAP tag.
 *
 * @deprecated The {@code SSAIProxy} class is deprecated.  Use {@link SSAIVideoProcessor} instead.
 */
@Deprecated
class SSAIProxy {

    /**
     * A LinkedHashMap keeps insertion order, so query parameters are appended in the order the
     * caller supplied them. The map is read at request time by both overloads.
     */
    private final Map<String, String> mAdTargetingValues = new LinkedHashMap<>();

    public SSAIProxy() {}

    public void requestSSAI(final URI vmapURL,
                            final SSAICallback<Pair<SSAIWrapper, Timeline>> callback) {
        // Only the fetched URI carries the targeting parameters. The sources below record the
        // unmodified vmapURL.
        final URI uri = appendAudienceSegmentTargetingValuesToVMAP(vmapURL);
        final VMAPHttpDataSource dataSource = new VMAPHttpDataSource();
        dataSource.getVMAP(uri, new SSAICallback<VMAP>() {

            @Override
            public void onSuccess(VMAP vmap) {
                try {
                    // getContentUri throws InvalidVMAPException when the content URI is missing.
                    // The catch below turns that into callback.onError.
                    final Video video = Video.createVideo(getContentUri(vmap));
                    final Map<String, SourceCollection> sourceCollections
                            = video.getSourceCollections();
                    final Iterator<SourceCollection> iterator = sourceCollections.values()
                            .iterator();
                    while (iterator.hasNext()) {
                        final SourceCollection sourceCollection = iterator.next();
                        // Every source in every collection gets the "vmap" key, which is the same
                        // key the Video-based overload reads.
                        for (Source source : sourceCollection.getSources()) {
                            source.getProperties().put("vmap", vmapURL.toString());
                        }
                    }
                    new PreviewThumbnailUpdater().update(video, vmap);
                    final SSAIWrapper wrapper = SSAIWrapper.createWithStaticTimeline(vmap, video);
                    // The timeline is derived from the wrapper, so the wrapper must be fully built
                    // first.
                    final Pair<SSAIWrapper , Timeline> pair = Pair.create(wrapper,
                            TimelineFactory.create(wrapper));
                    callback.onSuccess(pair);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }

        });
    }

    /**
     * Works on the caller's Video. It rewrites the selected source's URL and may configure token
     * authorization on the video.
     */
    public void requestSSAI(final Video video,
                            final SourceSelector sourceSelector,
                            final SSAICallback<Pair<SSAIWrapper, Timeline>> callback) {
        try {
            final Source selectedSource = sourceSelector.selectSource(video);
            final Map<String, Object> properties = selectedSource.getProperties();

            // Without a "vmap" property there is nothing to fetch, so the request fails before any
            // network call.
            final Object vmap = properties.get("vmap");
            if (vmap == null) {
                throw new NoVMAPSourceFoundException("No VMAP property was found in the Source" +
                        " object");
            }

            // A malformed "vmap" value raises URISyntaxException, which the outer catch reports
            // through the callback.
            URI uri = new URI(vmap.toString());
            uri = appendAudienceSegmentTargetingValuesToVMAP(uri);

            final VMAPHttpDataSource dataSource = new VMAPHttpDataSource();
            dataSource.getVMAP(uri, new SSAICallback<VMAP>() {

                @Override
                public void onSuccess(VMAP vmap) {
                    try {
                        final String contentUri = getContentUri(vmap);
                        final BrightcoveTokenAuthorizer tokenHandler
                                = new BrightcoveTokenAuthorizer();
                        final String authorizationToken = tokenHandler.findAuthorizationToken
                                (video);
                        // The selected source is mutated in place, and only when the VMAP points
                        // at a different content URL.
                        if (!contentUri.equals(selectedSource.getUrl())) {
                            selectedSource.getProperties().put("url", contentUri);
                        }
                        // Token configuration is skipped when no authorization token was found on
                        // the video.
                        if (authorizationToken != null) {
                            tokenHandler.configure(video, authorizationToken);
                        }
                        new PreviewThumbnailUpdater().update(video, vmap);
                        // Sidecar closed-caption sources are stripped from the video before the
                        // wrapper is built.
                        VideoUtil.removeSidecarClosedCaptionSources(video);
                        final SSAIWrapper wrapper = SSAIWrapper.createWithStaticTimeline(vmap, video);
                        final Pair<SSAIWrapper, Timeline> pair = Pair.create(wrapper,
                                TimelineFactory.create(wrapper));
                        callback.onSuccess(pair);
                    } catch (Exception e) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    callback.onError(error);
                }

            });
        } catch (NoSourceFoundException|URISyntaxException e) {
            callback.onError(e);
        }
    }

    private String getContentUri(VMAP vmap) throws InvalidVMAPException {
        String contentUri = getBrightcoveContentUri(vmap);
        return contentUri;
    }

    private String getBrightcoveContentUri(VMAP vmap) throws InvalidVMAPException {
        BrightcoveSSAI brightcoveSSAI = null;
        final Extensions extensions = vmap.getExtensions();

        if (extensions != null) {
            brightcoveSSAI = extensions.getBrightcoveSSAI();
        }
        // A missing extensions block and a missing SSAI extension both leave the URI null, so
        // either case throws.
        String contentUri = brightcoveSSAI != null ? brightcoveSSAI.getContentUri() : null;
        if (contentUri == null) {
            throw new InvalidVMAPException("Invalid Brightcove SSAI VMAP." +
                    "Unable to find the content URI");
        }
        return contentUri;
    }

    /**
     * Appends devices parameters values to VMAP (for audience segment targeting).
     *
     * @param uri VMAP URI
     * @return VMAP URI with audience target values
     */
    public URI appendAudienceSegmentTargetingValuesToVMAP(URI uri) {
        final Uri.Builder builder = Uri.parse(uri.toString()).buildUpon();
        for (Map.Entry<String, String> entry : mAdTargetingValues.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return URI.create(builder.toString());
    }

    /**
     * Update ad targeting values
     *
     * @param values ad targeting values
     */
    public void updateAdTargetingValues(Map<String, String> values) {
        // Replaces rather than merges earlier values. Passing null makes putAll throw
        // NullPointerException after the map has already been cleared.
        mAdTargetingValues.clear();
        mAdTargetingValues.putAll(values);
    }
}
