// Stand-in for Brightcove's playback-authorization helper: the token travels as the "bcov_auth"
// query parameter of the source URLs.
package com.brightcove.player.edge;

import android.net.Uri;

import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;

public class BrightcoveTokenAuthorizer {
    private static final String PARAM = "bcov_auth";

    /** The token of the first source carrying one, or null. */
    public String findAuthorizationToken(Video video) {
        for (SourceCollection collection : video.getSourceCollections().values()) {
            for (Source source : collection.getSources()) {
                String url = source.getUrl();
                if (url != null) {
                    String token = Uri.parse(url).getQueryParameter(PARAM);
                    if (token != null) return token;
                }
            }
        }
        return null;
    }

    /** Adds the token to every source URL that lacks it. */
    public void configure(Video video, String token) {
        for (SourceCollection collection : video.getSourceCollections().values()) {
            for (Source source : collection.getSources()) {
                String url = source.getUrl();
                if (url != null && Uri.parse(url).getQueryParameter(PARAM) == null) {
                    source.getProperties().put("url",
                            Uri.parse(url).buildUpon().appendQueryParameter(PARAM, token).build().toString());
                }
            }
        }
    }
}
