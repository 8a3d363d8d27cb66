/*
 * Relays each device orientation reading from Android's sensor-based listener to an
 * OrientationManager; readings arrive only after enable() has been called on this listener.
 */
package listener;

import android.app.Activity;
import android.view.OrientationEventListener;

import com.lorririo.modules.OrientationManager;

public final class OrientationListener extends OrientationEventListener {
    public final OrientationManager manager;

    public OrientationListener(OrientationManager orientationManager, Activity activity) {
        super(activity);
        this.manager = orientationManager;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // The value is degrees 0 to 359, or ORIENTATION_UNKNOWN when the device lies flat, and is
        // passed on unchanged.
        this.manager.handleOrientationChanged(orientation);
    }
}
