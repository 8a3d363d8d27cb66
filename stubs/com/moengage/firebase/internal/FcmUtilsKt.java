// Stands in for MoEngage Firebase's FCM utilities: a hands the registration result to its listener.
package com.moengage.firebase.internal;

import com.moengage.firebase.listener.OnFcmRegistrationCompleteListener;
import com.moengage.pushbase.model.TokenRegistrationResult;

public final class FcmUtilsKt {
    public static void a(OnFcmRegistrationCompleteListener listener, TokenRegistrationResult result) {
        listener.onComplete(result);
    }
}
