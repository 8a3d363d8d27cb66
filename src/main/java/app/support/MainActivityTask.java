/*
 * Runs one of two actions on a MainActivity, chosen by id. For id 0 it creates a
 * ChromecastFragment and hands it, together with android.R.id.content, to an a_2 built on the
 * activity's support fragment manager. Any other id clears the window background through
 * RNBundleManager.
 */
package app.support;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

import com.lorririo.MainActivity;
import com.lorririo.modules.RNBundleManager;

import app.chromecast.ChromecastFragment;

public final class MainActivityTask implements Runnable {
  public final int id;
  public final MainActivity activity;

  public MainActivityTask(MainActivity activity, int i) {
    this.id = i;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch(this.id)
    {
      case 0:
        MainActivity instance = MainActivity.instance;
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        a_2 transaction = new a_2(fragmentManager);
        ChromecastFragment fragment = new ChromecastFragment();
        transaction.c(android.R.id.content, fragment, null, 1);
        transaction.f(true);
        break;
      // Every id other than 0 takes this branch, not only 1.
      default:
        RNBundleManager.clearWindowBackground(this.activity);
    }
  }
}
