// Stands in for MoEngage Firebase's OnFcmRegistrationCompleteListener: told when token registration ends.
package com.moengage.firebase.listener;

import com.moengage.pushbase.model.TokenRegistrationResult;

public interface OnFcmRegistrationCompleteListener {
    void onComplete(TokenRegistrationResult result);
}
