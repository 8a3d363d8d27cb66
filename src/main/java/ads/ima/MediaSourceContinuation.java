package ads.ima;

import com.ixsafen.ima.ImaHandler;

import coroutinecontext.Continuation;
import coroutineimpl.BaseContinuation;
import graphics.AdsLoader;
import media.MediaSource;
import media.SourceBuilder;
import sources.SourceFactory;

/**
 * Carries the loader, factory, builder, handler and built media source of createAdsMediaSource
 * across a suspension.
 */
public final class MediaSourceContinuation extends BaseContinuation {

    public AdsLoader adsLoader;
    public SourceFactory sourceFactory;
    public SourceBuilder sourceBuilder;
    public ImaHandler handler;

    public MediaSource mediaSource;
    public Object result;
    public int label;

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
        // Resumption passes placeholder arguments. The method restores its state from the fields
        // above.
        return this.owner.createAdsMediaSource(null, null, null, null, null, false, null, this);
    }
}
