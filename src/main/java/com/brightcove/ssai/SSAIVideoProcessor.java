package com.brightcove.ssai;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.brightcove.iabparser.common.Extensions;
import com.brightcove.iabparser.ssai.BrightcoveSSAI;
import com.brightcove.iabparser.ssai.TimedTextURL;
import com.brightcove.iabparser.vmap.VMAP;
import com.brightcove.player.captioning.BrightcoveCaptionFormat;
import com.brightcove.player.controller.NoSourceFoundException;
import com.brightcove.player.controller.SourceSelector;
import com.brightcove.player.edge.BrightcoveTokenAuthorizer;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.ssai.data.model.SSAIWrapper;
import com.brightcove.ssai.data.source.SSAICallback;
import com.brightcove.ssai.data.source.VMAPHttpDataSource;
import com.brightcove.ssai.data.source.VmapXmlDataSource;
import com.brightcove.ssai.exception.InvalidVMAPException;
import com.brightcove.ssai.exception.NoVMAPSourceFoundException;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.TimelineFactory;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Requests VMAP ad data from a URL, from a source's "vmap" property, or from raw XML. Adds a
 * "givn" nonce, configurable timeouts, content length and VMAP caption tracks to the video.
 */
class SSAIVideoProcessor {

    /**
     *  CONNECT_TIMEOUT in milliseconds
     */
    private int connectTimeout = 10000;

    /**
     *  READ_TIMEOUT in milliseconds
     */
    private int readTimeout = 10000;

    /**
     * String value of the "givn" field to be appended to the VMAP URL.
     * Optional
     */
    private String nonce = null;

    /**
     * Tag for logging
     */
    private static final String TAG = "SSAIVideoProcessor";

    /**
     * Insertion order is kept, so targeting parameters are appended in the order they were
     * supplied.
     */
    private final Map<String, String> mAdTargetingValues = new LinkedHashMap<>();

    /**
     * Sets the network connect and read timeouts for this object (in ms)
     * @param connectTimeout the connection timeout
     * @param readTimeout the read timeout
     */
    public SSAIVideoProcessor(int connectTimeout, int readTimeout) {
        // Values are stored as given. They are passed to VMAPHttpDataSource on each URI-based
        // request. The XML-string request makes no fetch and does not use them.
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * Uses the default connect and read timeouts (10000 ms each)
     */
    public SSAIVideoProcessor() {
    }

    /**
     * Requests Ad Data from a VMAP URL
     *
     * @param vmapURL The VMAP URL as a URI object
     * @param callback a SSAICallback to call upon completion of the request. The SSAIWrapper and
     *                 Timeline are returned via Pair if successful.
     */
    public void requestAdData(final URI vmapURL,
                              final SSAICallback<Pair<SSAIWrapper, Timeline>> callback) {
        // Targeting values are appended first and the nonce last, so "givn" follows every
        // targeting parameter.
        final URI uri = appendNonceToVMAP(appendAudienceSegmentTargetingValuesToVMAP(vmapURL));
        final VMAPHttpDataSource dataSource = new VMAPHttpDataSource();

        dataSource.getVMAP(uri, new SSAICallback<VMAP>() {

            @Override
            public void onSuccess(VMAP vmap) {
                try {
                    final Video video = Video.createVideo(getContentUri(vmap));
                    // Both keys are written because SSAILiveDetector uses the presence of
                    // "durationLong" to pick which duration to read. A length of 0 counts as live
                    // there.
                    video.getProperties().put("durationLong", getContentLength(vmap));
                    video.getProperties().put("duration", getContentLength(vmap));
                    final Map<String, SourceCollection> sourceCollections
                            = video.getSourceCollections();
                    final Iterator<SourceCollection> iterator = sourceCollections.values()
                            .iterator();
                    while (iterator.hasNext()) {
                        final SourceCollection sourceCollection = iterator.next();
                        for (Source source : sourceCollection.getSources()) {
                            // Sources keep the caller's vmapURL, not the URL with targeting and
                            // nonce parameters added.
                            source.getProperties().put("vmap", vmapURL.toString());
                        }
                    }
                    new PreviewThumbnailUpdater().update(video, vmap);
                    // Replaces any existing "captionSources" with the VMAP's timed text tracks.
                    addTimedTextURLObjectsToVideo(video, vmap);
                    final SSAIWrapper wrapper = SSAIWrapper.createWithStaticTimeline(vmap, video);
                    final Pair<SSAIWrapper , Timeline> pair = Pair.create(wrapper,
                            TimelineFactory.create(wrapper));
                    callback.onSuccess(pair);
                } catch (Exception e) {
                    // Any exception here goes to callback.onError, including one thrown by
                    // callback.onSuccess.
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        }, connectTimeout, readTimeout);
    }

    /**
     * Requests Ad Data from a VMAP embedded in a video
     *
     * @param video a Video object that contains the VMAP
     * @param sourceSelector The Src selecter to use to find the best source
     * @param callback a SSAICallback to call upon completion of the request. The SSAIWrapper and
     *                 Timeline are returned via Pair if successful.
     */
    public void requestAdData(final Video video,
                              final SourceSelector sourceSelector,
                              final SSAICallback<Pair<SSAIWrapper, Timeline>> callback) {
        try {
            // A failed selection or an unparseable "vmap" property goes straight to
            // callback.onError.
            final Source selectedSource = sourceSelector.selectSource(video);
            final Map<String, Object> properties = selectedSource.getProperties();

            final Object vmap = properties.get("vmap");
            if (vmap == null) {
                throw new NoVMAPSourceFoundException("No VMAP property was found in the Source" +
                        " object");
            }

            URI uri = new URI(vmap.toString());
            uri = appendNonceToVMAP(appendAudienceSegmentTargetingValuesToVMAP(uri));

            final VMAPHttpDataSource dataSource = new VMAPHttpDataSource();
            dataSource.getVMAP(uri, new SSAICallback<VMAP>() {

                @Override
                public void onSuccess(VMAP vmap) {
                    try {
                        // This throws before any property is changed when the VMAP has no content
                        // URI.
                        final String contentUri = getContentUri(vmap);
                        final BrightcoveTokenAuthorizer tokenHandler
                                = new BrightcoveTokenAuthorizer();
                        // The token is read before the source URL is rewritten below.
                        final String authorizationToken = tokenHandler.findAuthorizationToken
                                (video);
                        // The selected source is pointed at the VMAP's content URI only when the
                        // two differ.
                        if (!contentUri.equals(selectedSource.getUrl())) {
                            selectedSource.getProperties().put("url", contentUri);
                        }
                        video.getProperties().put("durationLong", getContentLength(vmap));
                        video.getProperties().put("duration", getContentLength(vmap));
                        if (authorizationToken != null) {
                            tokenHandler.configure(video, authorizationToken);
                        }
                        new PreviewThumbnailUpdater().update(video, vmap);
                        addTimedTextURLObjectsToVideo(video, vmap);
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

            }, connectTimeout, readTimeout);
        } catch (NoSourceFoundException|URISyntaxException e) {
            callback.onError(e);
        }

    }

    /**
     * Requests Ad Data from VMAP XML given as a String
     *
     * @param vmap a String containing VMAP XML in the form of a String
     * @param defaultSource license URL, stored as the video's default URL. Required when the
     *                      content URL is cenc-encrypted; PlayReady is not supported.
     * @param callback a SSAICallback to call upon completion of the request. The SSAIWrapper and
     *                 Timeline are returned via Pair if successful.
     */
    public void requestAdData(String vmap, String defaultSource, final SSAICallback<Pair<SSAIWrapper, Timeline>> callback) {
        try {

            //
            // First, we run the vmapXml string through the VmapXmlDataSource utility to build
            // our VMAP object.
            //
            VMAP newVMAPXML = new VmapXmlDataSource().getVmapXml(vmap);

            //
            // If we have a non-null object here, this gives us a couple of subsequent steps. We
            // create a video using the contentURL parsed from the object, setting the duration
            // and length parsed from the object as well.
            //
            if (newVMAPXML != null) {
                //
                // We use the getBrightcoveContentUri method here, which finds the Content URL
                // parsed from the object, or throws if it doesn't exist.
                //
                String contentUri = getBrightcoveContentUri(newVMAPXML);

                // The video is built straight from the content URI. Its length is stored under
                // both duration keys, as on the URI paths.
                final Video video = Video.createVideo(contentUri);
                video.getProperties().put("durationLong", getBrightcoveContentLength(newVMAPXML));
                video.getProperties().put("duration", getBrightcoveContentLength(newVMAPXML));

                //
                // PlayReady is not supported, and cenc content without a license URL is
                // rejected.
                //
                if (!TextUtils.isEmpty(defaultSource)) {
                    // Any defaultSource containing "playready" is rejected. Otherwise it is stored
                    // as the video's "defaultUrl".
                    if(defaultSource.contains("playready")) {
                        throw new Exception("Unsupported DRM scheme: Playready");
                    } else {
                        video.getProperties().put("defaultUrl", defaultSource);
                    }
                } else {
                    // With no defaultSource, a content URI containing "cenc" is rejected. Other
                    // content continues without a default URL.
                    if(contentUri.contains("cenc")) {
                        throw new Exception("License URL was null, but the content URL requires a license.");
                    }
                }

                final BrightcoveTokenAuthorizer tokenHandler = new BrightcoveTokenAuthorizer();
                final String authorizationToken = tokenHandler.findAuthorizationToken(video);

                //
                // Sets the source properties for those specific types, including VMAP-specific
                // Ad data.
                //
                for (SourceCollection sourceCollection : video.getSourceCollections().values()) {
                    for (Source source : sourceCollection.getSources()) {
                        // Here "vmap" holds the parsed VMAP object's string form, not a URL.
                        source.getProperties().put("vmap", newVMAPXML.toString());
                    }
                }

                //
                // Configure the video with the authorization token and set the thumbnail and
                // timed text URLs
                //
                if (authorizationToken != null) {
                    tokenHandler.configure(video, authorizationToken);
                }
                // Thumbnails and captions are applied before the wrapper is created from the
                // video.
                new PreviewThumbnailUpdater().update(video, newVMAPXML);
                addTimedTextURLObjectsToVideo(video, newVMAPXML);
                final SSAIWrapper vmapWrapper = SSAIWrapper.createWithStaticTimeline(newVMAPXML, video);
                final Pair<SSAIWrapper , Timeline> pair = Pair.create(vmapWrapper,
                        TimelineFactory.create(vmapWrapper));
                callback.onSuccess(pair);
            }

        } catch (XmlPullParserException xPPE){
            Log.e(TAG, "Could not parse VMAP", xPPE);
            callback.onError(xPPE);
        } catch (Exception e) {
            Log.e(TAG, "An unexpected Exception was thrown: " + e);
            callback.onError(e);
        }
    }

    /*
     * Adds closed caption TimedTextURL objects to video
     */
    private void addTimedTextURLObjectsToVideo(Video video, VMAP vmap) {

        //
        // We remove any current captionSources just in the case that they already exist.
        // This method will add every captionSource to the list.
        //
        video.getProperties().remove("captionSources");
        ArrayList<Pair<Uri, BrightcoveCaptionFormat>> captionSourceList
                = new ArrayList<>();

        //
        // We only need to do this if the VMAP has extensions.
        //
        List<TimedTextURL> sidecarIX = null;
        if (vmap.getExtensions() != null) {
            sidecarIX = vmap.getExtensions().getTimedTextURLList();
        }

        // A null or empty list leaves the video with no "captionSources" key at all.
        if (sidecarIX != null && !sidecarIX.isEmpty()) {
            for (TimedTextURL captionURL : sidecarIX) {
                Uri uri = Uri.parse(captionURL.getUrl());
                // Every track is added as non-default, with its language and type taken from the
                // VMAP.
                BrightcoveCaptionFormat format =
                        BrightcoveCaptionFormat.builder()
                                .language(captionURL.getLanguageCode())
                                .isDefault(false)
                                .hasInBandMetadataTrackDispatchType(false)
                                .type(captionURL.getType())
                                .build();
                captionSourceList.add(new Pair<>(uri, format));
            }
        }

        //
        // If our list is not empty, we add the results
        //
        if (!captionSourceList.isEmpty()) {
            video.getProperties().put("captionSources", captionSourceList);
        }
    }

    private long getContentLength(VMAP vmap) throws InvalidVMAPException {
        long contentLength = getBrightcoveContentLength(vmap);
        return contentLength;
    }

    private String getContentUri(VMAP vmap) throws InvalidVMAPException {
        String contentUri = getBrightcoveContentUri(vmap);
        return contentUri;
    }

    /**
     * get the content length for the vmap response
     */
    private long getBrightcoveContentLength(VMAP vmap) throws InvalidVMAPException {
        BrightcoveSSAI brightcoveSSAI = null;
        final Extensions extensions = vmap.getExtensions();

        if (extensions != null) {
            brightcoveSSAI = extensions.getBrightcoveSSAI();
        }
        // Without a Brightcove SSAI extension the length is 0. An extension that lacks a length
        // throws InvalidVMAPException.
        String contentLength = brightcoveSSAI == null ? "0" :
                brightcoveSSAI.getContentLength();
        if (contentLength == null) {
            throw new InvalidVMAPException("Invalid Brightcove SSAI VMAP. " +
                    "Unable to find the content length");
        }

        long contentLengthInMS = 0;
        try {
            // Converts seconds, parsed as a float, to whole milliseconds rounded down. For
            // example, "12.3456" gives 12345.6 and then 12345.
            contentLengthInMS = Double.valueOf(Math.floor(Float.parseFloat(contentLength) * 1000)).longValue();
        } catch (NumberFormatException e) {
            // Unparseable text also yields 0 instead of throwing.
            Log.e(TAG,"Content length was present in the VMAP, but not parseable as a number, returning 0");
        }
        return contentLengthInMS;
    }

    /**
     * Get the SSAI content URI
     */
    private String getBrightcoveContentUri(VMAP vmap) throws InvalidVMAPException {
        BrightcoveSSAI brightcoveSSAI = null;
        final Extensions extensions = vmap.getExtensions();

        if (extensions != null) {
            brightcoveSSAI = extensions.getBrightcoveSSAI();
        }
        // Throws when the extensions, the Brightcove SSAI extension or its content URI is missing.
        String contentUri = brightcoveSSAI != null ? brightcoveSSAI.getContentUri() : null;
        if (contentUri == null) {
            throw new InvalidVMAPException("Invalid Brightcove SSAI VMAP. " +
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
        // Parameters go after any existing query. A key already in the URI is repeated, not
        // replaced.
        final Uri.Builder builder = Uri.parse(uri.toString()).buildUpon();
        for (Map.Entry<String, String> entry : mAdTargetingValues.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return URI.create(builder.toString());
    }

    public URI appendNonceToVMAP(URI uri) {
        final Uri.Builder builder = Uri.parse(uri.toString()).buildUpon();
        // A null nonce leaves the query as it was.
        if (nonce != null) {
            builder.appendQueryParameter("givn", nonce);
        }
        return URI.create(builder.toString());
    }

    /**
     * Sets the givn parameter to be used in the VMAP URI. Optional.
     *
     * @param nonce value of the givn parameter, or null to omit it
     */
    public void setNonce(String nonce) {
        // The new value affects only requests started after this call.
        this.nonce = nonce;
    }

    /**
     * Update ad targeting values
     *
     * @param values ad targeting values
     */
    public void updateAdTargetingValues(Map<String, String> values) {
        // Replaces the whole set. A null map throws only after the old values have been cleared.
        mAdTargetingValues.clear();
        mAdTargetingValues.putAll(values);
    }
}
