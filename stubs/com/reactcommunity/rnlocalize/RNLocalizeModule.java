// Stands in for react-native-localize's module: on a locale change (a) it tells JavaScript through
// the "localizationDidChange" device event.
package com.reactcommunity.rnlocalize;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.Locale;

public class RNLocalizeModule extends ReactContextBaseJavaModule {
    public RNLocalizeModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "RNLocalize";
    }

    public static void a(RNLocalizeModule module) {
        module.getReactApplicationContext().emitDeviceEvent("localizationDidChange", Locale.getDefault().toLanguageTag());
    }
}
