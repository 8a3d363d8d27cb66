/*
 * Adapts IMA ad-event callbacks to the handler: each onAdEvent call is passed, with the stored
 * ImaHandler, to the static ImaHandler.handleAdEvent.
 */
package ads.ima;

import com.ixsafen.ima.ImaHandler;
import com.google.ads.interactivemedia.v3.api.AdEvent;

public final class AdEventForwarder implements AdEvent.AdEventListener {

    public final ImaHandler handler;

    public AdEventForwarder(ImaHandler imaHandler) {
        handler = imaHandler;
    }

    @Override
    public final void onAdEvent(final AdEvent event) {
        ImaHandler.handleAdEvent(handler, event);
    }
}
