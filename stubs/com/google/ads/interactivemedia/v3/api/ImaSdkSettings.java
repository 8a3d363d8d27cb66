// Stands in for the Google IMA SDK's settings: language, publisher-provided id and session id.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    private String language = "en";
    private String ppid;
    private String sessionId;

    public String getLanguage() { return language; }

    public void setLanguage(String language) { this.language = language; }

    public String getPpid() { return ppid; }

    public void setPpid(String ppid) { this.ppid = ppid; }

    public String getSessionId() { return sessionId; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
}
