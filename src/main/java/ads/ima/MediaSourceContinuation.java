/*
 * Holds the suspended state of ImaHandler.createAdsMediaSource between steps. The public slots
 * keep the ads loader, data source factory, media item builder, a handler and the built
 * MediaSource. On resumption, invokeSuspend records the result, marks label and re-enters
 * createAdsMediaSource with this object as the continuation.
 */
package ads.ima;

import com.ixsafen.ima.ImaHandler;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;

public final class MediaSourceContinuation extends ContinuationImpl {

    public AdsLoader adsLoader;
    public DataSource.Factory sourceFactory;
    public MediaItem.Builder sourceBuilder;
    public ImaHandler handler;

    public MediaSource mediaSource;
    public Object result;
    public int label;

    /**
     * Set once at construction, unlike the mutable handler slot above, which may hold a different
     * value.
     */
    public final ImaHandler owner;

    public MediaSourceContinuation(ImaHandler imaHandler, Continuation continuation) {
        super(continuation);
        owner = imaHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this call as a resumption of the suspended step.
        this.label |= Integer.MIN_VALUE;
        return this.owner.createAdsMediaSource(null, null, null, null, null, false, null, this);
    }
}
