package com.velnodex.android.hls.analytic;

import android.text.TextUtils;

import com.velnodex.android.hls.analytic.advert.AdBreak;
import com.velnodex.android.hls.analytic.advert.Advert;
import com.velnodex.android.xml.VastParser;
import com.velnodex.android.xml.VastPayload;
import com.velnodex.android.xml.VmapParser;
import com.velnodex.android.xml.VmapPayload;
import com.velnodex.hls.player.PlaybackState;
import com.velnodex.hls.player.PlayerState;
import com.velnodex.util.ConversionUtils;
import com.velnodex.util.YoLog;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.net.YoHttpConnection;
import com.velnodex.util.net.YoHttpRequest;
import com.velnodex.util.net.YoHttpResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Session relating to Non-Linear on-Demand (VOD) assets
 */
public class SessionNonLinear extends Session
{
    static final Pattern PATTERN_SCHEME = Pattern.compile("(.+?://)");

    private int mDuration;

    /**
     * Returns at once. The session is built on EXECUTOR, and the callback fires later from the
     * VMAP response handler.
     */
    public static void create(final EventListener<Session> callback, final SessionProperties properties)
    {
        EXECUTOR.submit(new Runnable()
        {
            @Override
            public void run()
            {
                SessionNonLinear session = new SessionNonLinear(properties);

                session.initialiseSession(callback);
            }
        });
    }

    protected SessionNonLinear(SessionProperties properties)
    {
        super(properties);
    }

    @Override
    public int canSkip()
    {
        // With no policy handler this always reports 0.
        return mPolicyHandler != null ? mPolicyHandler.canSkip(getPlayhead(), mAdBreaks, mDuration) : 0;
    }

    /**
     * Find the current AdBreak
     * @return AdBreak or null
     */
    private synchronized AdBreak currentBreak(long playhead)
    {
        // The first break whose half-open range [start, start + duration) holds the playhead wins.
        // Start 60000 and duration 30000 match 60000..89999 but not 90000.
        for (AdBreak adBreak : mAdBreaks)
        {
            long start = adBreak.getStartMillis();

            if ((start <= playhead) && (playhead < (start + adBreak.getDuration())))
            {
                return adBreak;
            }
        }

        return null;
    }

    /**
     * Interactive-Unit has completed - disable any subsequent VPAID unit
     */
    private void endInteractiveUnit()
    {
        AdBreak adBreak = getCurrentAdBreak();

        if (adBreak != null)
        {
            List<Advert> adverts = adBreak.getAdverts();
            int index = adverts.indexOf(getCurrentAdvert());

            // The pre-increment moves index to the advert after the current one. The size check
            // stops it when the current advert is the last.
            if (adverts.size() > ++index)
            {
                Advert nextAdvert = getCurrentAdBreak().getAdverts().get(index);
                if (nextAdvert.hasLinearInteractiveUnit())
                {
                    YoLog.d(128,
                            Constant.getLogTag(), "disable upcoming VPAID");
                    // Only the advert directly after the current one is disabled, and only if it
                    // carries a linear interactive unit.
                    nextAdvert.setActive(false);
                }
            }
        }
    }

    /**
     * NOTE: Non-Linear sessions only.
     *
     * Returns the list of all AdBreaks within the session.
     *
     * @return an immutable list of AdBreak's
     */
    public List<AdBreak> getAdBreaks()
    {
        // This is a read-only view of the live list, so breaks added later show through it.
        return Collections.unmodifiableList(mAdBreaks);
    }

    public int getDuration()
    {
        return mDuration;
    }

    /**
     * @see com.velnodex.android.hls.analytic.Session#getPlaybackMode()
     */
    @Override
    PlaybackMode getPlaybackMode()
    {
        return PlaybackMode.NONLINEAR;
    }

    /**
     * Handles change in playhead and calls notify listeners if something of interest happens!
     * @param offset playhead position in milliseconds
     */
    private synchronized void handleHeartbeat(long offset)
    {
        // Stored before any event fires, so pingUrl's getPlayhead() reads this heartbeat's
        // position.
        setPlayhead(offset);

        AdBreak adBreak = currentBreak(offset);

        // We are in content
        if (getCurrentAdBreak() == null)
        {
            // Check if we are now in a Break
            if (adBreak != null)
            {
                YoLog.d(128,
                        Constant.getLogTag(), "CONTENT -> BREAK (playhead:" + offset + ")");

                // The break is set before the first advert starts, so advert-start listeners
                // already see it. A break with no adverts starts no advert.
                onAdvertBreakStart(adBreak);

                // Notify listeners that first advert is starting
                if (!adBreak.getAdverts().isEmpty())
                {
                    onAdvertStart(adBreak.getAdverts().get(0));
                }
            }
        }
        // We are in a Break
        else
        {
            if (adBreak == null)
            {
                YoLog.d(128,
                        Constant.getLogTag(), "BREAK -> CONTENT");

                // Break is over; close the current advert
                if (getCurrentAdvert() != null)
                {
                    onAdvertEnd(getCurrentAdvert());
                }

                // Break is over
                onAdvertBreakEnd(getCurrentAdBreak());
            }
            else
            {
                // find the current advert and record progress
                Advert advert = getCurrentAdBreak().getCurrentAdvert((int)offset);

                if (advert != null)
                {
                    // Playhead is in a different advert to last playhead update
                    if (advert != getCurrentAdvert())
                    {
                        YoLog.d(128,
                                Constant.getLogTag(), "ADVERT -> ADVERT");

                        // Notify listeners that current advert has ended
                        onAdvertEnd(getCurrentAdvert());

                        // Notify listeners that a new advert has started
                        onAdvertStart(advert);
                    }
                    else
                    {
                        // compute difference between current playhead position with start of current advert
                        // (result could be 0). If negative value occurs set offset to 0.
                        offset = Math.max( offset-getCurrentAdvert().getStartMillis(), 0);

                        // notify listeners of current playback progress
                        fireAllDueTrackingReports(offset);
                    }
                }
            }
        }
    }

    /**
     * Whatever the outcome, the callback runs exactly once, after completeWithStatus, on the HTTP
     * response thread.
     */
    void initialiseSession(final EventListener<Session> callback)
    {
        final Session theSession = this;

        // create http request
        YoHttpRequest request = new YoHttpRequest(getSessionProperties().getPrimaryUrl(),
        		getSessionProperties().getUserAgent(),
        		getSessionProperties().getConnectTimeout(),
        		getSessionProperties().getReadTimeout(),
        		getSessionProperties().getRequestTimeout());

        YoHttpConnection.get(request, new EventListener<YoHttpResponse>()
        {
            public void handle(Event<YoHttpResponse> event)
            {
                YoHttpResponse response = event.getPayload();
                if (response.isSuccess())
                {
                	// parse vmap response
                	VmapPayload vmapResponse = VmapParser.parse(response.getContent());
                	if (vmapResponse == null)
                	{
                		// vmap response could not be parsed
                		YoLog.d(1,
                				Constant.getLogTag(),
                                "unable to parse VMAP data");

                		// The player falls back to the primary URL, so playback can go on without
                		// analytics.
                		setPlayerUrl(getSessionProperties().getPrimaryUrl());

                		completeWithStatus(State.NO_ANALYTICS, -10);
                	}
                	else
                	{
                        // extract the primary url scheme (http, https, rtmp etc)
                        Matcher m = PATTERN_SCHEME.matcher(getSessionProperties().getPrimaryUrl());
                        String scheme;
                        if (m.find()) {
                            // The group keeps "://", so the player URL is scheme + host node +
                            // suffix.
                            scheme = m.group(1);
                        } else {
                            scheme = "http://";
                            YoLog.w(Constant.getLogTag(), "Unable to match scheme in primary Url, assuming: " + scheme);
                        }

                		// Copied into a synchronized list so that later additions and reads share
                		// one lock.
                		mAdBreaks = Collections.synchronizedList(new ArrayList<AdBreak>(vmapResponse.getAdBreaks()));
                		setPlayerUrl(scheme + vmapResponse.getHostNode() + vmapResponse.getHostSuffix());
                        setDuration(vmapResponse.getStreamDuration());

                        // parse the vast content contained within the avails (if any)
                        for (AdBreak adBreak : mAdBreaks)
                        {
                            VastPayload vastPayload = VastParser
                                    .parse(adBreak.getVastBytes(), getSessionProperties());

                            // A break whose VAST fails to parse stays in the list with whatever
                            // adverts it already held.
                            if (vastPayload == null)
                            {
                                YoLog.e(Constant.getLogTag(),
                                        "unable to parse VAST data for adbreak, start:" + adBreak.getStartMillis());
                            }
                            else
                            {
                                adBreak.setAdverts(vastPayload.getAdverts());
                                // The stored VAST bytes are replaced by the raw payload, encoded
                                // with the platform default charset.
                                adBreak.setVastBytes(vastPayload.getRaw().getBytes());
                            }
                        }

                		YoLog.d(64,
                                Constant.getLogTag(),
                                "\n--------------- AD BREAK PARSING SUMMARY ---------------");
                        for (AdBreak adBreak : mAdBreaks)
                        {
                			YoLog.d(64,
                                    Constant.getLogTag(), adBreak.toString());
                        }
                		YoLog.d(64,
                                Constant.getLogTag(),
                                "--------------- END PARSING SUMMARY ----------------\n");

                		// non-linear initialisation successful
                        completeWithStatus(State.INITIALISED, 0);
                	}
                }
                else
                {
        			YoLog.e(Constant.getLogTag(),
                            "VMAP request failed, url: " + getSessionProperties().getPrimaryUrl()
                            + ", status: " + response.getStatus() + ", error: " + response.getErrorCode());

                    int result = response.getErrorCode().getValue();
                	// A non-zero transport error code is reported in preference to the HTTP
                	// status.
                	completeWithStatus(State.NOT_INITIALISED, (result == 0) ? response.getStatus() : result);
                }

                // notify all listeners that initialisation is complete
                callback.handle(new Event<Session>(theSession));
            }
        });
    }

    /**
     * Only active breaks count. The window is widened by 1000 ms on each side: start 60000 and
     * duration 30000 give 59000 <= playhead < 91000. That lets a heartbeat just past the end still
     * reach handleHeartbeat and raise BREAK -> CONTENT.
     */
    private synchronized boolean isPlayheadCloseToActiveBreak(long playhead)
    {
        for (AdBreak adBreak : mAdBreaks)
        {
            // if the current position is within 1-second start or end of an active break
            // then catch the playhead-update-event.
            if (playhead >= (adBreak.getStartMillis() - 1000) &&
                    playhead < (adBreak.getStartMillis() + adBreak.getDuration() + 1000))
            {
                if (adBreak.isActive())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * End of current Advert Break
     * @param adBreak    AdBreak object
     */
    private synchronized void onAdvertBreakEnd(AdBreak adBreak)
    {
        // Notify all listeners of end of Advert Break!
        for (AnalyticEventListener i : getListeners("breakend"))
        {
            i.onAdvertBreakEnd(adBreak);
        }

        // Cleared after the listeners run, so they can still read the current break.
        setCurrentAdBreak(null);
    }

    /**
     * Beginning of new Advert Break
     * @param adBreak    AdBreak (Linear) object
     */
    private void onAdvertBreakStart(AdBreak adBreak)
    {
        // session must not be in an advert break
        if (getCurrentAdBreak() != null)
        {
            return;
        }

        // set current AdBreak
        setCurrentAdBreak(adBreak);

        // Notify all listeners of start of Advert Break!
        for (AnalyticEventListener i : getListeners("breakstart"))
        {
            i.onAdvertBreakStart(adBreak);
        }
    }

    /**
     * End of the current Advert
     * @param advert    Advert object
     */
    private synchronized void onAdvertEnd(Advert advert)
    {
        // Must run before setCurrentAdvert(null), since it locates the next advert from the
        // current one.
        endInteractiveUnit();

        // Notify listeners
        fireAllDueTrackingReports(getCurrentAdvert().getStartMillis() + (getCurrentAdvert().getDuration()*1000));

        // Notify listeners
        for (AnalyticEventListener i : getListeners("advertend"))
        {
            i.onAdvertEnd(advert);
        }

        // Clearing the current advert is what lets the next onAdvertStart go ahead.
        advert.setActive(false);
        setCurrentAdvert(null);
    }

    /**
     * Beginning of a new Advert
     * @param advert    Advert object
     */
    private void onAdvertStart(Advert advert)
    {
        // session must not be in an advert
        if (getCurrentAdvert() != null)
        {
            return;
        }

        // set public value
        setCurrentAdvert(advert);

        // Notify listeners
        for (AnalyticEventListener i : getListeners("advertstart"))
        {
            i.onAdvertStart(advert);
        }

        // fire the impression beacon for the new advert
        fireImpressionReport();

        // Offset 0 fires the reports due at the very start of the advert, right after the
        // impression.
        fireAllDueTrackingReports(0);
    }

    /**
     * Receive playhead updates from the player
     * @param playerState current player state
     */
    @Override
    protected synchronized void onPlayerStateChange(PlayerState playerState)
    {
        if (playerState.getPlaybackState() == PlaybackState.PLAYHEAD_UPDATE)
        {
            // The position is truncated to int before being widened back to long.
            long playhead = playerState.getPlaybackPosition().intValue();

            // Heartbeats away from every active break skip ad handling unless a break is in
            // progress. The superclass still sees every state change.
            if (getCurrentAdBreak() != null || isPlayheadCloseToActiveBreak(playhead))
            {
                handleHeartbeat(playhead);
            }
        }

        super.onPlayerStateChange( playerState );
    }

    /**
     * Ticker calls a URL and doesn't expect a response
     */
    @Override
    void pingUrl(Advert advert, String urlName, String urlData, SessionProperties properties, int actualPlayhead)
    {
        // No ping without an advert, a URL name and URL data.
        if (advert == null || TextUtils.isEmpty(urlName) || TextUtils.isEmpty(urlData)) {
            return;
        }

        // The advert must have a linear creative.
        String id = advert.getLinearCreative().getAssetUri();
        String contentPlayhead = ConversionUtils.millisToTimeString(getPlayhead());

        // URL-encode the id and contentPlayhead values in case of invalid characters
        try {
            id = URLEncoder.encode(id, "UTF-8");
            contentPlayhead = URLEncoder.encode(contentPlayhead, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch does not occur
            // in practice.
            e.printStackTrace();
        }

        // random value to prevent cache (8 digits)
        String cacheBust = Integer.toString(new Random().nextInt(100000000) + 10000000);
        String sActualPlayhead = ConversionUtils.millisToTimeString(actualPlayhead);

        // String.replace substitutes every occurrence of each macro literally.
        String url = urlData.replace("[ASSETURI]", id);
        url = url.replace("[CACHEBUSTING]", cacheBust);
        url = url.replace("[CONTENTPLAYHEAD]", contentPlayhead);

        url = url.replace("[YO:ACTUAL_DURATION]", sActualPlayhead);

        YoLog.d(16, Constant.getLogTag(), "PingUrl: " + url);

        Session.ProtectedConnection pc = getSessionProperties().getProtectedConnection();
        // The certificate path is taken only when a protected connection with certificates is
        // configured. Its result is checked and its time logged.
        if (pc != null && pc.getRequestCertificates() != null)
        {
            long startMillis = System.currentTimeMillis();

            YoLog.d(2048,
                    Constant.getLogTag(), "START Protected Connection request for " + urlName);

            // Protected Connection
            if (!YoHttpConnection.secureGetForget(new YoHttpRequest(url, properties.getUserAgent(), getSessionProperties().getProtectedConnection().getRequestCertificates())))
            {
                long delta = System.currentTimeMillis() - startMillis;

                YoLog.e(Constant.getLogTag(),
                        "Protected Connection request FAILED for " + urlName + "(" + delta + "millis)");
            }

            // The END line is logged after a failure as well.
            long delta = System.currentTimeMillis() - startMillis;

            YoLog.d(2048,
                    Constant.getLogTag(), "END Protected Connection request for " + urlName + "(" + delta + "millis)");

        }
        else
        {
            // Plain fire-and-forget GET; its result is not checked.
            YoHttpConnection.getForget( new YoHttpRequest(url, properties.getUserAgent()));
        }
    }

    /**
     * The unit is whatever the VMAP stream duration carries. canSkip passes it to the policy
     * handler.
     */
    public void setDuration(int duration)
    {
        mDuration = duration;
    }

    @Override
    public void onInteractiveUnitStopped()
    {
    }
}
