// Stands in for Play services Cast's description of a cast receiver device.
package com.google.android.gms.cast;

public class CastDevice {
    private final String deviceId;
    private final String deviceVersion;
    private final String friendlyName;
    private final String ipAddress;
    private final boolean onLocalNetwork;
    private final String modelName;
    private final int servicePort;

    public CastDevice(String deviceId, String deviceVersion, String friendlyName, String ipAddress,
                      boolean onLocalNetwork, String modelName, int servicePort) {
        this.deviceId = deviceId;
        this.deviceVersion = deviceVersion;
        this.friendlyName = friendlyName;
        this.ipAddress = ipAddress;
        this.onLocalNetwork = onLocalNetwork;
        this.modelName = modelName;
        this.servicePort = servicePort;
    }

    public String getDeviceId() { return deviceId; }

    public String getDeviceVersion() { return deviceVersion; }

    public String getFriendlyName() { return friendlyName; }

    /**
     * Gives the address as a string in this stub, where Play services' CastDevice gives an
     * Inet4Address.
     */
    public String getIpAddress() { return ipAddress; }

    public boolean isOnLocalNetwork() { return onLocalNetwork; }

    public String getModelName() { return modelName; }

    public int getServicePort() { return servicePort; }
}
