/*
 * Keeps the suspended state of ImaDelegateForwarder.customIMASettings, including the ad request
 * information in use. On resume, invokeSuspend stores the result, sets the top bit of label and
 * re-enters customIMASettings with null and this object.
 */
package com.ixsafen.rtnblazeima.module;

import com.ixsafen.ima.BlazeIMAAdRequestInformation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AdRequestCustomSettingsContinuation extends ContinuationImpl {
    public final ImaDelegateForwarder module;
    public Object result;
    public int label;
    public BlazeIMAAdRequestInformation adRequestInformation;

    public AdRequestCustomSettingsContinuation(ImaDelegateForwarder imaDelegateForwarder, Continuation<Object> completion) {
        super(completion);
        this.module = imaDelegateForwarder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return module.customIMASettings(null, this);
    }
}
