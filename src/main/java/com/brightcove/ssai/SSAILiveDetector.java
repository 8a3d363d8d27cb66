/*
 * Decides whether a Video is live SSAI content. A duration of 0 or -1 marks it live, and then the
 * HLS source picked by one shared static selector must have a URL that matches the SSAI pattern.
 */
package com.brightcove.ssai;

import android.text.TextUtils;

import com.brightcove.player.controller.HlsSourceSelector;
import com.brightcove.player.controller.NoSourceFoundException;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;
import com.brightcove.player.util.Objects;

import java.util.Locale;
import java.util.regex.Pattern;

class SSAILiveDetector {

    /**
     * Matches an http or https URL ending in "_ssai", then any one character, then ".m3u8". For
     * example, a path ending "_ssaiX.m3u8" matches.
     */
    private static final Pattern PATTERN_SLS = Pattern.compile("^http(s?)://.*_ssai.\\.m3u8$");
    private static HlsSourceSelector mHlsSourceSelector;

    static {
        mHlsSourceSelector = new HlsSourceSelector();
    }

    public SSAILiveDetector() {}

    /**
     * Detects whether given {@code video} is live or not
     *
     * @param video Brightcove Video
     * @return {@code true} if {@code video} is live, {@code false} otherwise
     */
    public static boolean isLive(Video video) {
        Objects.requireNonNull(video, "Video must not be null");
        try {

            boolean isLive = video.getDurationLong() == -1 || video.getDurationLong() == 0;

            // When the properties lack "durationLong", the int duration decides instead of the
            // long one.
            if (!video.getProperties().containsKey("durationLong")) {
                isLive = video.getDuration() == -1 || video.getDuration() == 0;
            }

            if (isLive) {
                final Source source = mHlsSourceSelector.selectSource(video);
                return isSSAISource(source);
            }

            return false;
        } catch (NoSourceFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isSSAISource(Source source) {
        Objects.requireNonNull(source, "Source must not be null");
        // The query string is cut at the first '?' and the rest lowercased, so "…_SSAIa.M3U8?x=1"
        // becomes "…_ssaia.m3u8" and matches.
        final String url = source.getUrl().split("[?]")[0].toLowerCase(
                Locale.getDefault());

        if (!TextUtils.isEmpty(url)) {
            return PATTERN_SLS.matcher(url).matches();
        }
        return false;
    }

}
