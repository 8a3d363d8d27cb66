// Stands in for Brightcove's catalog (Playback API) client: no catalog service is reached here, so a
// lookup answers the listener with an error.
package com.brightcove.player.edge;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.network.HttpRequestConfig;

public class Catalog {
    private final String account;
    private final String policy;

    private Catalog(String account, String policy) {
        this.account = account;
        this.policy = policy;
    }

    public void findVideoByID(String videoId, HttpRequestConfig config, VideoListener listener) {
        listener.onError("No catalog service for account " + account);
    }

    public static class Builder {
        private final String account;
        private String policy;

        public Builder(EventEmitter emitter, String account) {
            this.account = account;
        }

        public Builder setPolicy(String policy) {
            this.policy = policy;
            return this;
        }

        public Catalog build() { return new Catalog(account, policy); }
    }
}
