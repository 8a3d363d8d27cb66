/*
 * Turns player adapter events into analytics requests on the shared Plugin. Most handlers build
 * parameters with plugin.tracker.buildParams for a fixed path, send them with plugin.sendRequest,
 * and log a notice using a value read back from the built map. Start and seek are passed straight
 * to the plugin's own senders. Some handlers first change adapter state, such as the pause timer,
 * the pinned flag and join timer, or stopping the ad adapter, so that the request that follows
 * reflects the change.
 */
package app.analytics;

import app.text.FlagsSubclass;

import app.device2.DataConverter;

import app.json.JsonUtils;

import app.common.Stopwatch;
import app.common.TimeUtils;

import playeradapter.AdAdapter;
import playeradapter.BaseAdapter;
import playeradapter.EventListener2;

import java.util.HashMap;
import java.util.Map;

public final class PlayerEventListener implements EventListener2 {
    public final Plugin plugin;

    public PlayerEventListener(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Entities are added after buildParams and so sit alongside the tracker's own parameters. The
     * log line casts playhead back to String, so a non-string value there throws
     * ClassCastException.
     */
    @Override
    public final void onBufferUnderrun(Map eventData) {
        Plugin plugin = this.plugin;
        AdTracker tracker = plugin.tracker;
        var data = tracker.buildParams("/bufferUnderrun", eventData);
        var entities = tracker.getEntities();
        if (!entities.isEmpty())
            data.put("entities", JsonUtils.toJson(entities));
        plugin.sendRequest("/bufferUnderrun", data);
        DataConverter.logNotice("/bufferUnderrun to " + (String) data.get("playhead") + " in "
                + data.get("bufferDuration") + "ms");
    }

    @Override
    public final void onStart(HashMap eventData) {
        plugin.sendStart(eventData);
    }

    @Override
    public final void onResume(Map eventData) {
        Plugin plugin = this.plugin;
        AdAdapter playerAdapter = plugin.adAdapter;
        // An ad adapter whose ad is initiated (clicked) is stopped before /resume goes out. Its flags
        // must be a FlagsSubclass, or the cast fails.
        if (playerAdapter != null && ((FlagsSubclass) playerAdapter.flags).clicked)
            playerAdapter.stop();
        var map = plugin.tracker.buildParams("/resume", eventData);
        plugin.sendRequest("/resume", map);
        DataConverter.logNotice("/resume " + (String) map.get("pauseDuration") + "ms");
    }


    /**
     * With no started ad, this is a content join: init is sent first if it is enabled and not yet
     * sent, then any ad adapter is stopped, then /joinTime goes out. While an ad is running,
     * nothing is sent. Instead the content adapter's pinned flag is cleared and its join timer's
     * stop time is set to null.
     */
    @Override
    public final void onJoin(HashMap eventData) {
        Plugin plugin = this.plugin;
        var adAdapter = plugin.adAdapter;
        if (adAdapter == null || !adAdapter.flags.started) {
            if (plugin.initEnabled && !plugin.initSent) {
                plugin.options.getClass();
                plugin.sendInit(eventData);
            }
            AdAdapter currentAdAdapter = plugin.adAdapter;
            if (currentAdAdapter != null)
                currentAdAdapter.stop();
            var map = plugin.tracker.buildParams("/joinTime", eventData);
            plugin.sendRequest("/joinTime", map);
            DataConverter.logNotice("/joinTime " + (String) map.get("joinDuration") + "ms");
        } else {
            BaseAdapter adapter = plugin.adapter;
            if (adapter != null) {
                adapter.flags.pinned = false;
                Stopwatch joinTimer = (Stopwatch) adapter.timers.joinTimer;
                joinTimer.stopTime = null;
            }
        }
    }

    /**
     * When the content adapter's visible flag is set, a buffer start also sets the pause timer's
     * start time to now.
     */
    @Override
    public final void onBufferBegin() {
        BaseAdapter adapter = plugin.adapter;
        if (adapter != null && adapter.flags.visible) {
            Stopwatch pauseTimer = (Stopwatch) adapter.timers.pauseTimer;
            pauseTimer.startTime = TimeUtils.now();
        }
        DataConverter.logNotice("Buffer begin");
    }

    /**
     * errorLevel is read and then removed, so it is not sent as a parameter. refresh(null) runs
     * before the parameters are built. Only the level "fatal" sends a stop after /error; for
     * example, "warning" sends /error alone.
     */
    @Override
    public final void onError(HashMap data) {
        boolean fatal = "fatal".equals(data.get("errorLevel"));
        data.remove("errorLevel");
        var plugin = this.plugin;
        plugin.refresh(null);
        var tracker = plugin.tracker;
        var res = tracker.buildParams("/error", data);
        var entities = tracker.getEntities();
        if (!entities.isEmpty())
            res.put("entities", JsonUtils.toJson(entities));
        plugin.sendRequest("/error", res);
        DataConverter.logNotice("/error  " + (String) res.get("errorCode"));
        if (fatal)
            plugin.sendStop();
    }

    /**
     * The pause timer starts if the content adapter has focused or enabled set. If both are clear,
     * it starts only when an ad adapter has started. Example: both clear and no ad adapter means
     * the timer does not start, but /pause is still sent.
     */
    @Override
    public final void onPause(Map eventData) {
        Plugin plugin = this.plugin;
        var adapter = plugin.adapter;
        if (adapter != null) {
            var flags = adapter.flags;
            if (!flags.focused && !flags.enabled) {
                var other = plugin.adAdapter;
                if (other != null && other.flags.started) {
                    ((Stopwatch) adapter.timers.pauseTimer).start();
                }
            } else {
                ((Stopwatch) adapter.timers.pauseTimer).start();
            }
        }
        var tracker = plugin.tracker;
        var data = tracker.buildParams("/pause", eventData);
        plugin.sendRequest("/pause", data);
        DataConverter.logNotice("/pause at " + (String) data.get("playhead") + "s");
    }

    @Override
    public final void onSeek(HashMap eventData) {
        plugin.sendSeek(eventData);
    }

}
