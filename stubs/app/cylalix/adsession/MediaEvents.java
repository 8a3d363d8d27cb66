// Stands in for the Open Measurement SDK's MediaEvents (renamed): the ad session its events go to.
package app.cylalix.adsession;

public class MediaEvents {
    public final AdSession adSession;

    public MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }
}
