/*
 * Converts BlazeIMAAdRequestInformation into RTNBlazeIMAAdRequestParams: the extra info passes
 * through toReactNativeModel and is wrapped in a RequestDataInfo.
 */
package com.ixsafen.rtnblazeima.module;

import com.ixsafen.ima.BlazeIMAAdRequestInformation;
import com.ixsafen.rtnblazesdk.ads.BlazeRTNContentExtraInfoKt;

public abstract class RequestParamsMapper {
    /**
     * The argument must be non-null, because getExtraInfo is called on it directly.
     */
    public static final RTNBlazeIMAAdRequestParams toRequestParams(BlazeIMAAdRequestInformation adRequestInformation) {
        return new RTNBlazeIMAAdRequestParams(
                new RTNBlazeIMAAdRequestParams.RequestDataInfo(
                        BlazeRTNContentExtraInfoKt.toReactNativeModel(
                                adRequestInformation.getExtraInfo()
                        )
                )
        );
    }
}
