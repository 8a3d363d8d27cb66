/*
 * Adapts IMA ad-error callbacks to the handler: each onAdError event is handed, together with the
 * stored ImaHandler, to the static ImaHandler.handleAdError.
 */
package ads.ima;

import com.ixsafen.ima.ImaHandler;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

public final class AdErrorForwarder implements AdErrorEvent.AdErrorListener {

    public final ImaHandler handler;

    public AdErrorForwarder(ImaHandler imaHandler) {
        handler = imaHandler;
    }

    @Override
    public final void onAdError(AdErrorEvent adErrorEvent) {
        ImaHandler.handleAdError(handler, adErrorEvent);
    }
}
