/*
 * Watches for content changes and turns the music stream's current level into a fraction of its
 * maximum, then pushes that fraction to registered listeners whenever it differs from the last
 * value. The kind, fixed by the constructor, picks the target registry: kind 0 sends to native ad
 * sessions and any other kind sends to player entries, each through a "setDeviceVolume" call on
 * the publisher's target. The volume field is state shared between onChange and the apply methods.
 * It starts at 0.0, so the first change with a nonzero level always propagates.
 */
package audio.volume;

import app.media.DeviceAudioManager;

import app.ads.NativeAdSession;

import app.sessions.SessionRegistry;

import app.players.PlayerEntry;

import app.snapshots.VolumeSnapshot;

import app.settings.SettingsSource;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import androidx.work.C_2;

import java.util.Collections;

import app.device2.DataConverter;


public final class VolumeObserver extends ContentObserver {
    public final int kind;
    public final Context context;
    /**
     * Holds the last level pushed out, in the range 0.0 to 1.0. It is compared on each change so
     * that an unchanged level is not sent again.
     */
    public float volume;
    public final AudioManager audioManager;
    public final Object source;
    public final Object sink;


    public VolumeObserver(Handler handler, Context context, SettingsSource source, DeviceAudioManager result) {
        super(handler);
        this.kind = 0;
        this.context = context;
        // "audio" is the audio service name, which is why the cast to AudioManager holds.
        Object systemService = this.context.getSystemService("audio");
        this.audioManager = (AudioManager) systemService;
        this.source = source;
        this.sink = result;
    }

    public VolumeObserver(Handler handler, Context context, DataConverter source, DeviceAudioManager result) {
        super(handler);
        this.kind = 1;
        this.context = context;
        Object systemService = this.context.getSystemService("audio");
        this.audioManager = (AudioManager) systemService;
        this.source = source;
        this.sink = result;
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (kind) {
            case 0: {
                super.onChange(selfChange);
                float current = readStreamVolume();
                // Listeners are updated only when the computed fraction changes, so repeated
                // notifications at the same level do nothing.
                if (current != this.volume) {
                    this.volume = current;
                    applyVolumeToSinks();
                }
                break;
            }
            default: {
                super.onChange(selfChange);
                float current = readStreamVolumeAlt();
                if (current != this.volume) {
                    this.volume = current;
                    applyVolumeToPlayers();
                }
                break;
            }
        }
    }

    public float readStreamVolume() {
        AudioManager audioManager = this.audioManager;
        // stream 3 is the music stream
        int current = audioManager.getStreamVolume(3);
        int max = audioManager.getStreamMaxVolume(3);

        float volume = 0.0F;
        // A zero or negative max yields 0.0 and so avoids a division by zero. For example, level 7
        // of max 15 gives about 0.467, and the clamp keeps the result at or below 1.0.
        if (max > 0 && current > 0) {
            volume = (float) current / max;
            if (volume > 1.0F) volume = 1.0F;
        }
        return volume;
    }

    public void applyVolumeToSinks() {
        DeviceAudioManager result = (DeviceAudioManager) this.sink;
        // Stores the level on the manager first, then sends it to each session.
        float volume = result.volume = this.volume;

        SessionRegistry registry = (SessionRegistry) result.registry;
        // The registry is filled in from the shared INSTANCE on first use and cached on the
        // manager for later calls.
        if (registry == null) {
            registry = SessionRegistry.INSTANCE;
            result.registry = registry;
        }

        // Wraps the sessions in a read-only view so that the loop cannot change them.
        Iterable<NativeAdSession> sessions = Collections.unmodifiableCollection(registry.sessions);
        for (NativeAdSession item : sessions) {
            C_2.b(item.publisher.getTarget(), "setDeviceVolume", volume);
        }
    }

    /**
     * Uses the same computation as readStreamVolume, but serves the player-entry path.
     */
    public float readStreamVolumeAlt() {
        AudioManager audioManager = this.audioManager;
        // stream 3 is the music stream
        int current = audioManager.getStreamVolume(3);
        int max = audioManager.getStreamMaxVolume(3);

        float volume = 0.0F;
        if (max > 0 && current > 0) {
            volume = (float) current / max;
            if (volume > 1.0F) volume = 1.0F;
        }
        return volume;
    }

    public void applyVolumeToPlayers() {
        DeviceAudioManager result = (DeviceAudioManager) this.sink;
        float volume = result.volume = this.volume;

        // Uses the same lazy fill-in as the ad path, except that on this path the registry field
        // holds a VolumeSnapshot.
        VolumeSnapshot registry = (VolumeSnapshot) result.registry;
        if (registry == null) {
            registry = VolumeSnapshot.INSTANCE;
            result.registry = registry;
        }

        Iterable<PlayerEntry> players = Collections.unmodifiableCollection(registry.entries);
        for (PlayerEntry entry : players) {
            C_2.b(entry.publisher.getTarget(), "setDeviceVolume", volume);
        }
    }
}
