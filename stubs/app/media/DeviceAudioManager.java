// Stands in for the Open Measurement SDK's device-volume holder (renamed): the last device volume
// sent to ad sessions, the registry it sends to and the observer that reads it.
package app.media;

public final class DeviceAudioManager {
    private static final DeviceAudioManager INSTANCE = new DeviceAudioManager();

    public float volume;
    public Object registry;
    public Object observer;

    public static DeviceAudioManager getInstance() {
        return INSTANCE;
    }
}
