// Stands in for the Open Measurement SDK's device-volume holder (renamed): the last device volume
// sent to ad sessions and the registry it sends to.
package app.media;

public final class DeviceAudioManager {
    private static final DeviceAudioManager INSTANCE = new DeviceAudioManager();

    public float volume;
    public Object registry;

    public static DeviceAudioManager getInstance() {
        return INSTANCE;
    }
}
