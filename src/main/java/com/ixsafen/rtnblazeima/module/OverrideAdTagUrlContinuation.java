/*
 * Resumes BlazeIMASdkModule.overrideAdTagUrl and keeps the ad tag URL string between suspensions.
 * invokeSuspend saves the result, sets the top bit of label and re-enters overrideAdTagUrl with
 * null and this object.
 */
package com.ixsafen.rtnblazeima.module;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OverrideAdTagUrlContinuation extends ContinuationImpl {
    public final BlazeIMASdkModule module;
    public Object result;
    public int label;
    public String adTagUrl;
    public OverrideAdTagUrlContinuation(BlazeIMASdkModule blazeIMASdkModule, Continuation<Object> completion) {
        super(completion);
        this.module = blazeIMASdkModule;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return module.overrideAdTagUrl(null, this);
    }
}
