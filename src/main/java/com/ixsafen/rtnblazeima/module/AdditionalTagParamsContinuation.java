/*
 * Follows the same resume pattern as the ImaDelegateForwarder continuations, but is bound to
 * BlazeIMASdkModule.additionalIMATagQueryParams and saves a String key instead of request
 * information. invokeSuspend stores the result, flags label and re-enters the method.
 */
package com.ixsafen.rtnblazeima.module;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AdditionalTagParamsContinuation extends ContinuationImpl {
    public final BlazeIMASdkModule module;
    public Object result;
    public int label;
    public String key;

    public AdditionalTagParamsContinuation(BlazeIMASdkModule blazeIMASdkModule, Continuation<Object> completion) {
        super(completion);
        this.module = blazeIMASdkModule;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return module.additionalIMATagQueryParams(null, this);
    }
}
