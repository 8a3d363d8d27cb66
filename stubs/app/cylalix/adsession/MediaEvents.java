// Stands in for the Open Measurement SDK's MediaEvents/AdEvents (renamed): the ad session its events go to.
package app.cylalix.adsession;

import io.branch.referral.ObjectHolder;

public class MediaEvents {
    public final AdSession adSession;
    public ObjectHolder vastProperties;
    public boolean isLoaded;

    public MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public void applyVastProperties(ObjectHolder properties) {
        vastProperties = properties;
    }

    public void loaded() {
        isLoaded = true;
    }
}
