/*
 * When a dialog is cancelled, shows a long-duration toast on the activity warning that Chromecast
 * and live streaming may not work unless Google Play services is updated.
 */
package app.support;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lorririo.MainActivity;

public final class PlayServicesCancelListener implements DialogInterface.OnCancelListener {
  public final MainActivity activity;

  public PlayServicesCancelListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    MainActivity instance = MainActivity.instance;
    Toast.makeText(this.activity, "If you continue without updating Google Play services Chromecast and Live Streaming may not work as expected.", 1).show();
  }
}
