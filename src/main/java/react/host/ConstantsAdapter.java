/*
 * Answers both the whole-constants and the per-view-manager requests of the UI constants binding
 * by passing the stored instance and map to static ReactInstance members.
 */
package react.host;

import com.facebook.react.bridge.NativeMap;
import com.facebook.react.runtime.ReactInstance;
import com.facebook.react.uimanager.UIConstantsProviderBinding;

import java.util.HashMap;

public final class ConstantsAdapter implements UIConstantsProviderBinding.ConstantsForViewManagerProvider,
        UIConstantsProviderBinding.ConstantsProvider {
    /**
     * The map reference is kept as given, so later changes by the caller show up in later calls.
     */
    public ConstantsAdapter(ReactInstance instance, HashMap constants) {
        this.instance = instance;
        this.constants = constants;
    }

    @Override
    public NativeMap getConstants() {
        return ReactInstance.d(instance, constants);
    }
    @Override
    public NativeMap getConstantsForViewManager(String name) {
        return ReactInstance.a(instance, constants, name);
    }
    public final ReactInstance instance;
    public final HashMap constants;
}
