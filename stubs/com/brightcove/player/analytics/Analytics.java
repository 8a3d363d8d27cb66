// Stands in for Brightcove's player analytics settings (account and destination of its beacons).
package com.brightcove.player.analytics;

public class Analytics {
    private String account;
    private String destination;

    public String getAccount() { return account; }

    public void setAccount(String account) { this.account = account; }

    public String getDestination() { return destination; }

    public void setDestination(String destination) { this.destination = destination; }
}
