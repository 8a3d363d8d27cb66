// Stands in for react-native-device-info's native module: its shared preferences store.
package com.learnium.RNDeviceInfo;

import android.content.Context;
import android.content.SharedPreferences;

public class RNDeviceModule {
    public static SharedPreferences getRNDISharedPreferences(Context context) {
        return context.getSharedPreferences("react-native-device-info", Context.MODE_PRIVATE);
    }
}
