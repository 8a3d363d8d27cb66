/*
 * Sets up an ad-tracking session for start-over or bookmarked streams in two chained HTTP steps:
 * the VMAP from the primary URL supplies the ad breaks (each with its VAST parsed) and a first
 * player URL. The master manifest fetched from that URL, HLS or DASH, then supplies the analytics
 * URL, host node and session identifier. From these the player URL is rebuilt and the state set to
 * INITIALISED. Only then does initialisePoller create a VmapPoller on the analytics URL.
 * onPlaybackStart starts it, each timeline update it delivers appends breaks through
 * onSessionStateChanged, and shutdown stops and releases it.
 */
package com.velnodex.android.hls.analytic;

import android.text.TextUtils;

import com.velnodex.android.hls.analytic.advert.AdBreak;
import com.velnodex.android.xml.DashManifestParser;
import com.velnodex.android.xml.HlsManifestParser;
import com.velnodex.android.xml.PlaylistPayload;
import com.velnodex.android.xml.VastParser;
import com.velnodex.android.xml.VastPayload;
import com.velnodex.android.xml.VmapParser;
import com.velnodex.android.xml.VmapPayload;
import com.velnodex.android.xml.VmapPoller;
import com.velnodex.hls.player.PlaybackState;
import com.velnodex.util.YoLog;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.net.YoHttpConnection;
import com.velnodex.util.net.YoHttpRequest;
import com.velnodex.util.net.YoHttpResponse;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Session relating to Non-Linear VOD/Start-Over/Bookmarked assets
 */
public class SessionNonLinearStartOver extends SessionNonLinear
{
    /**
     * Null until initialisePoller succeeds after a full initialisation, and null again after
     * shutdown; onPlaybackStart and shutdown both check for null before using it.
     */
    private VmapPoller mVmapPoller;

    /**
     * Returns at once: construction and the whole network initialisation run on the shared
     * EXECUTOR, and the callback is invoked later from inside the HTTP listeners, never from this
     * method.
     */
    public static void create(final EventListener<Session> callback, final SessionProperties properties)
    {
        EXECUTOR.submit(new Runnable()
        {
            @Override
            public void run()
            {
                SessionNonLinearStartOver session = new SessionNonLinearStartOver(properties);

                session.initialiseSession(callback);
            }
        });
    }

    /**
     * Private, so sessions of this type can only be built through create, which always starts
     * initialisation.
     */
    private SessionNonLinearStartOver(SessionProperties properties)
    {
        super(properties);
    }

    /**
     * @see com.velnodex.android.hls.analytic.Session#getPlaybackMode()
     */
    @Override
    PlaybackMode getPlaybackMode()
    {
        return PlaybackMode.NONLINEARSTARTOVER;
    }

    /**
     * If the session contains a VMAP Timeline should a parser be created to support it!
     */
    private void initialisePoller()
    {
        // create vmap poller if there is Analytic URL and session successfully initialised
        if ((getAnalyticsUrl() == null) || (getState() != State.INITIALISED))
        {
            // Without an analytics URL from the manifest, or after any failed step, no poller
            // exists and the session keeps only the breaks from the first VMAP.
            return;
        }

        // The listener is attached here, before the poller is started in onPlaybackStart, so no
        // update can arrive without a handler.
        mVmapPoller = new VmapPoller( getAnalyticsUrl() );

        mVmapPoller.addListener(new EventListener<VmapPayload>()
        {
            @Override
            public void handle(Event<VmapPayload> event)
            {
                // onSessionStateChanged is synchronized on the session, so timeline updates are
                // serialised with playhead handling in onPlayerStateChange, which locks the same
                // instance.
                onSessionStateChanged( event.getPayload() );
            }
        });
    }

    /**
     * Initial processing of all session URL's
     * @param callback    notified when initialisation is complete
     */
    @Override
    void initialiseSession(final EventListener<Session> callback)
    {
        final Session theSession = this;

        // create http request for VMAP
        final YoHttpRequest vmapRequest = new YoHttpRequest(getSessionProperties().getPrimaryUrl(),
                getSessionProperties().getUserAgent(),
                getSessionProperties().getConnectTimeout(),
                getSessionProperties().getReadTimeout(),
                getSessionProperties().getRequestTimeout());

        // Every branch below ends in one call to the callback: the VMAP parse failure and VMAP
        // request failure call it directly, and all other paths call it at the end of the nested
        // manifest listener.
        YoHttpConnection.get(vmapRequest, new EventListener<YoHttpResponse>()
        {
            public void handle(Event<YoHttpResponse> event)
            {
                YoHttpResponse vmapResponse = event.getPayload();

                if (vmapResponse.isSuccess())
                {
                    // parse the vmap response
                    final VmapPayload vmapPayload = VmapParser.parse(vmapResponse.getContent());

                    if( vmapPayload == null )
                    {
                        // vmap response could not be parsed
                        YoLog.d(1,
                                Constant.getLogTag(), "unable to parse VMAP data");

                        // On this path the player URL is never set, so the session reports
                        // NO_ANALYTICS with code -10 and no playable URL from this class.
                        completeWithStatus( State.NO_ANALYTICS, -10);

                        // notify all listeners that initialisation is complete
                        callback.handle(new Event<Session>(theSession));
                    }
                    else
                    {
                        // extract the primary url scheme (http, https, rtmp etc) and host
                        Matcher m = PATTERN_SCHEME.matcher(getSessionProperties().getPrimaryUrl());
                        String scheme;
                        if (m.find()) {
                            scheme = m.group(1);
                        } else {
                            scheme = "http://";
                            YoLog.w(Constant.getLogTag(),
                                    "Unable to match scheme in primary Url, assuming: " + scheme);
                        }

                        // The parsed breaks are copied into a new synchronized list, so later
                        // appends from onSessionStateChanged go to the session's own list rather
                        // than the payload's.
                        mAdBreaks = Collections.synchronizedList(new ArrayList<>(vmapPayload.getAdBreaks()));
                        setDuration(vmapPayload.getStreamDuration());
                        // This first player URL is only used to fetch the master manifest; it is
                        // replaced once the manifest provides a host node and session identifier.
                        setPlayerUrl(scheme + vmapPayload.getHostNode() + vmapPayload.getHostSuffix());

                        // parse the vast content contained within the avails (if any)
                        for (AdBreak adBreak : mAdBreaks)
                        {
                            VastPayload vastPayload = VastParser
                                    .parse(adBreak.getVastBytes(), getSessionProperties());

                            // A break whose VAST fails to parse stays in mAdBreaks with its
                            // original adverts and VAST bytes, unlike in timeline updates, where
                            // such breaks are dropped.
                            if (vastPayload == null)
                            {
                                YoLog.e(Constant.getLogTag(),
                                        "unable to parse VAST data for adbreak, start:" + adBreak.getStartMillis());
                            }
                            else
                            {
                                adBreak.setAdverts(vastPayload.getAdverts());
                                // The stored VAST bytes are replaced by the parsed raw text
                                // encoded with the platform default charset.
                                adBreak.setVastBytes(vastPayload.getRaw().getBytes());
                            }
                        }

                        YoLog.d(64,
                                Constant.getLogTag(),
                                "\n--------------- AD BREAK PARSING SUMMARY ---------------");
                        for (AdBreak adBreak : mAdBreaks)
                        {
                            YoLog.d(64, Constant.getLogTag(), adBreak.toString());
                        }
                        YoLog.d(64,
                                Constant.getLogTag(),
                                "--------------- END PARSING SUMMARY ----------------\n");

                        // continue loading the master manifest
                        YoHttpConnection.get(new YoHttpRequest(getPlayerUrl(),
                                getSessionProperties().getUserAgent(),
                                getSessionProperties().getConnectTimeout(),
                                getSessionProperties().getReadTimeout(),
                                getSessionProperties().getRequestTimeout()),
                                new EventListener<YoHttpResponse>()
                                {
                                    @Override
                                    public void handle(Event<YoHttpResponse> event)
                                    {
                                        PlaylistPayload data;
                                        YoHttpResponse playlistResponse = event.getPayload();
                                        // A failed manifest request also clears the player URL, so
                                        // callers see neither analytics nor a URL to play.
                                        if( playlistResponse.isSuccess() ) {

                                            // Decoded with the platform default charset.
                                            String content = new String(playlistResponse.getContent());

                                            // Only a body whose first seven characters are
                                            // "#EXTM3U", in any case, is treated as HLS; every
                                            // other body, including an empty one or one shorter
                                            // than seven characters, goes to the DASH parser.
                                            if ((content.length() >= 7) && "#EXTM3U".equalsIgnoreCase(content.substring(0, 7)))
                                            {
                                                YoLog.d(2,
                                                        Constant.getLogTag(), "Processing HLS master playlist: " + getPlayerUrl());

                                                // set base url
                                                String baseUrl = getPlayerUrl().substring(0, getPlayerUrl().lastIndexOf("/")) + "/";

                                                data = HlsManifestParser.parse(getPlayerUrl(), content, baseUrl);
                                            }
                                            else
                                            {
                                                YoLog.d(2,
                                                        Constant.getLogTag(), "Processing DASH manifest: " + getPlayerUrl());

                                                // The DASH parser receives the decoded text encoded
                                                // back to bytes.
                                                data = DashManifestParser.parse(content.getBytes());
                                            }

                                            // An analytics URL is required: a null parse result or
                                            // an empty URL both end in NO_ANALYTICS with code -10,
                                            // whichever manifest type was read.
                                            if( data != null && ! TextUtils.isEmpty(data.getAnalyticUrl())) {

                                                setAnalyticsUrl(data.getAnalyticUrl() );

                                                YoLog.i(1,
                                                        Constant.getLogTag(), "analytics Url: " + getAnalyticsUrl());

                                                // rebuild the player url from the manifest host node and session identifier
                                                URL url = YoHttpConnection.getUrl( getPlayerUrl());

                                                if( url != null) {
                                                    String queryParams = url.getQuery();
                                                    String path = url.getPath();

                                                    // Built as scheme + manifest host node + original
                                                    // path + ";jsessionid=" + session identifier + "?" +
                                                    // original query, when the original has a query.
                                                    setPlayerUrl( scheme +
                                                            data.getHostNode() +
                                                            path +
                                                            ";jsessionid=" + data.getSessionIdentifier() +
                                                            ((queryParams != null) ? "?" + queryParams : ""));

                                                    YoLog.i(1,
                                                            Constant.getLogTag(), "Player Url: " + getPlayerUrl());

                                                    // The state must be INITIALISED before
                                                    // initialisePoller runs, because it checks
                                                    // getState(); swapping these two calls would leave
                                                    // the session without a poller.
                                                    completeWithStatus(State.INITIALISED, 0);
                                                    initialisePoller();
                                                }
                                                else
                                                {
                                                    YoLog.e(Constant.getLogTag(),
                                                            "Player Url is invalid: " + getPlayerUrl());

                                                    completeWithStatus(State.NO_ANALYTICS, -10);
                                                }
                                            }
                                            else
                                            {
                                                YoLog.e(Constant.getLogTag(),
                                                        "Unable to process master manifest");

                                                completeWithStatus(State.NO_ANALYTICS, -10);
                                            }

                                        }
                                        else
                                        {
                                            YoLog.e(Constant.getLogTag(),
                                                    "Manifest request failed, url: " + vmapPayload.getHostNode()
                                                        + vmapPayload.getHostSuffix()
                                                        + ", status: " + playlistResponse.getStatus()
                                                        + ", error: " + playlistResponse.getErrorCode());

                                            int result = playlistResponse.getErrorCode().getValue();
                                            setPlayerUrl( null );
                                            // The error code's value wins when it is non-zero;
                                            // otherwise the HTTP status, such as 404, becomes the
                                            // result code.
                                            completeWithStatus( State.NOT_INITIALISED, (result == 0) ? playlistResponse.getStatus() : result);
                                        }

                                        // notify listeners that initialisation sequence is complete
                                        callback.handle(new Event<Session>(theSession));
                                    }
                                }
                        );

                    }
                }
                else
                {
        			YoLog.e(Constant.getLogTag(),
                            "VMAP request failed, url: " + getSessionProperties().getPrimaryUrl()
                                    + ", status: " + vmapResponse.getStatus() + ", error: " + vmapResponse.getErrorCode());

                    int result = vmapResponse.getErrorCode().getValue();
                	// Same code choice as for the manifest: a non-zero error code value, else the
                	// HTTP status.
                	completeWithStatus(State.NOT_INITIALISED, (result == 0) ? vmapResponse.getStatus() : result);

                    // notify listeners that initialisation sequence is complete
                    callback.handle(new Event<Session>(theSession));
                }
            }
        });

        // notifying parent listeners is handled asynchronously
    }

    /**
     * Playback of content from the Player has started; starts the VMAP poller if present
     */
    @Override
    public synchronized void onPlaybackStart()
    {
        // Only a start from a state other than PLAYING reaches the superclass and the poller, so
        // repeated start calls while playing have no effect.
        if (getPlaybackState() != PlaybackState.PLAYING)
        {
            super.onPlaybackStart();

            // start callback polling if present and stopped
            if ((mVmapPoller != null) && (mVmapPoller.isRunning() == false))
            {
                mVmapPoller.start();
            }
        }
    }

    /**
     * VMAP watcher notifies session of timeline update
     * @param vmapPayload    VmapPayload object
     */
    private synchronized void onSessionStateChanged( VmapPayload vmapPayload )
    {
        // synchronous parsing of resource
        List<AdBreak> Breaks = vmapPayload.getAdBreaks();

        // record the stream duration
        setDuration(vmapPayload.getStreamDuration());

        if( Breaks.isEmpty()) {
            YoLog.d(64,
                    Constant.getLogTag(), "Received:0 ad breaks, new duration: " + getDuration());
        }
        else {
            YoLog.d(64,
                    Constant.getLogTag(), "Received:" + Breaks.size() + "ad breaks, new duration: " + getDuration());
        }

        // loop through all Ad-Breaks
        if( !Breaks.isEmpty()) {

            // Breaks are appended without comparing against those already in mAdBreaks, so a break
            // delivered in two updates is held twice; breaks whose VAST fails to parse are not
            // added at all.
            for (AdBreak adBreak : Breaks) {
                VastPayload vastPayload = VastParser.parse(adBreak.getVastBytes(), getSessionProperties());

                if (vastPayload == null) {
                    YoLog.e(Constant.getLogTag(),
                            "unable to parse VAST data for adbreak, start:" + adBreak.getStartMillis());
                } else {
                    adBreak.setAdverts(vastPayload.getAdverts());
                    adBreak.setVastBytes(vastPayload.getRaw().getBytes());

                    // Appending inside this synchronized method keeps it from interleaving with
                    // the synchronized break lookups done during playhead updates.
                    mAdBreaks.add(adBreak);
                }
            }
        }

        // notify ui
        for( AnalyticEventListener i : getListeners("vmap"))
        {
            // Listeners get the whole payload, including any breaks that were not added because
            // their VAST failed to parse.
            i.onTimelineUpdateReceived( vmapPayload );
        }
    }

    /**
     * Shutdown all analytics functionality after last event has been fired
     */
    @Override
    public synchronized void shutdown()
    {
        // The superclass shuts down first; afterwards the poller is stopped and dropped so a later
        // onPlaybackStart finds null and cannot restart polling.
        super.shutdown();

        if( mVmapPoller != null ) {
            mVmapPoller.shutdown();
            mVmapPoller = null;
        }

        YoLog.d(256, Constant.getLogTag(), "resources released");
    }
}
