/*
 * Reads an instance ID from the Google Play services or Firebase instance-ID class by reflection,
 * so neither library is referenced at compile time. It also stores a given ID under "instanceId"
 * in the device-info module's shared preferences. The two getters are independent of each other,
 * and each throws the reflection exceptions when its class or method cannot be found.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;
import com.learnium.RNDeviceInfo.RNDeviceModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class InstanceIdHelper {
    public final Context context;

    public InstanceIdHelper(ReactApplicationContext reactContext) {
        this.context = reactContext;
    }

    public final String getGmsInstanceId() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class<?> cls = Class.forName("com.google.android.gms.iid.InstanceID");
        Method declaredMethod = cls.getDeclaredMethod("getInstance", Context.class);
        // getInstance is static, so it is invoked with a null receiver and given the application
        // context rather than the stored context.
        Object instance = declaredMethod.invoke(null, this.context.getApplicationContext());
        // getMethod only finds public methods, looked up on the runtime class of the returned
        // instance.
        Method method = instance.getClass().getMethod("getId", new Class[0]);
        return (String) method.invoke(instance, new Object[0]);
    }

    public final void saveInstanceId(String instanceId) {
        SharedPreferences.Editor edit = RNDeviceModule.getRNDISharedPreferences(this.context).edit();
        edit.putString("instanceId", instanceId);
        // apply writes in the background without blocking the caller.
        edit.apply();
    }

    public static String getFirebaseInstanceId() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class<?> cls = Class.forName("com.google.firebase.iid.FirebaseInstanceId");
        // Unlike the Play services variant, this getInstance takes no arguments.
        Method declaredMethod = cls.getDeclaredMethod("getInstance", new Class[0]);
        Object instance = declaredMethod.invoke(null, new Object[0]);
        Method method = instance.getClass().getMethod("getId", new Class[0]);
        return (String) method.invoke(instance, new Object[0]);
    }
}
