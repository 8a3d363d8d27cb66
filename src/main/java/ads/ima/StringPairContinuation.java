/*
 * Holds the suspended state of AdParamsBuilder.fetchAdvertisingParams, a key and a value among it.
 * On resumption, invokeSuspend records the result, marks label and calls fetchAdvertisingParams
 * again with this object.
 */
package ads.ima;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StringPairContinuation extends ContinuationImpl {
    public String key;
    public String value;
    public Object result;

    public AdParamsBuilder source;
    public int label;

    public final AdParamsBuilder owner;

    public StringPairContinuation(AdParamsBuilder owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this call as a resumption of the suspended step.
        this.label |= 0x80000000;
        return this.owner.fetchAdvertisingParams(null, this);
    }
}
