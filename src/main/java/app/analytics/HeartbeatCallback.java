/*
 * Runs one of four periodic actions for a Plugin on each timer tick, chosen by the kind fixed at
 * construction. Kind 0 builds a /ping request whose list of requested metrics follows the current
 * content and ad adapter flags. Kind 1 sends a beat, and kind 2 may send /cdn and then posts a
 * PingCallback to the main handler. Any other kind resets the plugin, stops its timer and sends a
 * start. The plugin's tracker, adapters and timer are shared and read at tick time, so each result
 * reflects their state at that moment.
 */
package app.analytics;

import android.os.Handler;

import app.device2.DataConverter;

import app.json.JsonUtils;

import com.google.gson.JsonObject;

import app.common.Globals;
import app.common.TimeListener;

import java.util.HashMap;
import java.util.LinkedList;

public final class HeartbeatCallback implements TimeListener {
    public final int kind;
    public final Plugin plugin;

    public HeartbeatCallback(Plugin plugin, int kind) {
        this.kind = kind;
        this.plugin = plugin;
    }

    /**
     * diffTime is the elapsed time supplied by the timer. Only kinds 0 and 1 use it: kind 0 puts
     * it into the ping attributes and kind 1 forwards it to sendBeat.
     */
    @Override
    public final void onTick(long diffTime) {
        switch (kind) {
            case 0:
                var attributes = new HashMap<String, String>();
                attributes.put("diffTime", Long.toString(diffTime));
                var adTracker = plugin.tracker;
                var entities = adTracker.getEntities();
                // Entities are attached as a JSON string only when the tracker has any, so an
                // empty set adds no key.
                if (!entities.isEmpty())
                    attributes.put("entities", JsonUtils.toJson(entities));
                // Names of the metrics the tracker should fill into the ping. The LinkedList keeps
                // them in insertion order.
                var cdnIp = new LinkedList<String>();
                if (plugin.adapter != null) {
                    var flags = plugin.adapter.flags;
                    // When visible is set, only pauseDuration is requested. Otherwise bitrate,
                    // throughput and fps are requested, plus adBitrate if an ad adapter has
                    // started. Example: visible=false with a started ad gives bitrate, throughput,
                    // fps, adBitrate.
                    if (flags.visible) {
                        cdnIp.add("pauseDuration");
                    } else {
                        cdnIp.add("bitrate");
                        cdnIp.add("throughput");
                        cdnIp.add("fps");
                        if (plugin.adAdapter != null && plugin.adAdapter.flags.started)
                            cdnIp.add("adBitrate");
                    }
                    if (flags.pinned) {
                        cdnIp.add("playhead");
                    }
                    if (flags.focused) {
                        cdnIp.add("bufferDuration");
                    }
                    if (flags.enabled)
                        cdnIp.add("seekDuration");
                    plugin.adapter.getClass();
                }
                // Ad metrics are added independently of the content adapter, so a ping with no
                // content adapter can still ask for ad fields.
                if (plugin.adAdapter != null) {
                    var flags = plugin.adAdapter.flags;
                    if (flags.started) {
                        cdnIp.add("adPlayhead");
                        cdnIp.add("adViewability");
                        cdnIp.add("adViewedDuration");
                    }
                    if (flags.focused) {
                        cdnIp.add("adBufferDuration");
                    }
                    if (flags.visible) {
                        cdnIp.add("adPauseDuration");
                    }
                }
                var params = adTracker.buildPingParams(attributes, cdnIp, false, false);
                plugin.sendRequest("/ping", params);
                DataConverter.logDebug("/ping");
                return;
            case 1:
                plugin.sendBeat(diffTime);
                return;
            case 2:
                plugin.cdnOptions.getClass();
                var cdnInfo = new JsonObject();
                if (cdnInfo.size() > 0) {
                    var map = new HashMap<String, String>();
                    plugin.sendRequest("/cdn", plugin.tracker.buildParams("/cdn", map));
                    DataConverter.logDebug("/cdn");
                }
                // The global handler value is cast to Handler, and the follow-up PingCallback is
                // queued on that handler rather than run inline.
                var mainHandler = (Handler) Globals.mainHandler.getValue();
                mainHandler.post(new PingCallback(plugin, 0));
                return;
            // Any kind other than 0 to 2 takes this branch. The reset runs before the timer stops,
            // and the start is sent with null event data.
            default:
                plugin.reset();
                plugin.timer.stop();
                plugin.sendStart(null);
        }
    }
}
