// Stands in for AppCompat's ToolbarActionBar (renamed Q_2): the window callback b and its menu u().
package androidx.appcompat.app;

import android.view.Menu;
import android.view.Window;

public class Q_2 {
  public final Window.Callback b;
  private final Menu menu;

  public Q_2(Window.Callback callback, Menu menu) {
    this.b = callback;
    this.menu = menu;
  }

  /** The toolbar's menu. */
  public Menu u() {
    return menu;
  }
}
