// Stands in for AppCompat's ToolbarActionBar (renamed Q_2): the toolbar wrapper a, the window callback b and its menu u().
package androidx.appcompat.app;

import android.view.Menu;
import android.view.Window;
import android.widget.Toolbar;

public class Q_2 {
  /** The toolbar wrapper: the toolbar itself in a. */
  public static final class ToolbarWrapper {
    public final Toolbar a;

    public ToolbarWrapper(Toolbar toolbar) {
      this.a = toolbar;
    }
  }

  public final ToolbarWrapper a;
  public final Window.Callback b;
  private final Menu menu;

  public Q_2(Window.Callback callback, Menu menu) {
    this(null, callback, menu);
  }

  public Q_2(ToolbarWrapper a, Window.Callback callback, Menu menu) {
    this.a = a;
    this.b = callback;
    this.menu = menu;
  }

  /** The toolbar's menu. */
  public Menu u() {
    return menu;
  }
}
