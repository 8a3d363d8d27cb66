package com.velnodex.android.hls.analytic;

import com.velnodex.android.hls.analytic.impl.ProxyResponseHandler;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.net.TransferDetails;

/**
 * A live stream session, created from the first playlist the local proxy fetched for the player.
 */
public class SessionLive extends Session {

    protected SessionLive(SessionProperties properties) {
        super(properties);
    }

    /**
     * The session is INITIALISED when the playlist came back with a 2xx status and content,
     * NOT_INITIALISED otherwise; either way the listener gets it.
     */
    public static void createFromProxy(EventListener<Session> listener, SessionProperties properties,
                                       ProxyResponseHandler.PlaylistDetails playlist, TransferDetails transfer) {
        complete(new SessionLive(properties), listener, playlist, transfer);
    }

    static void complete(SessionLive session, EventListener<Session> listener,
                         ProxyResponseHandler.PlaylistDetails playlist, TransferDetails transfer) {
        boolean ok = transfer != null && transfer.getStatus() >= 200 && transfer.getStatus() <= 299
                && playlist != null && !playlist.getContent().isEmpty();
        session.setPlayerUrl(playlist != null ? playlist.getUrl() : session.getSessionProperties().getPrimaryUrl());
        session.setState(ok ? State.INITIALISED : State.NOT_INITIALISED);
        listener.handle(new Event<Session>(session));
    }
}
