// Stands in for AppCompat's MenuBuilder.Callback (renamed k_2): told of item selection and mode changes.
package androidx.appcompat.view.menu;

import android.view.MenuItem;

public interface k_2 {
  boolean onMenuItemSelected(m_2 menu, MenuItem item);

  void onMenuModeChange(m_2 menu);
}
