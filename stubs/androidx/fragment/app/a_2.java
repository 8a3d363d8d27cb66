// Stands in for AndroidX's BackStackRecord (renamed a_2): a fragment transaction. c records an add
// into a container view; f commits, attaching each added fragment to the manager's host and putting
// its view into the container.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class a_2 {
  private final FragmentManager manager;
  private final ArrayList<Object[]> ops = new ArrayList<>();
  private boolean committed;

  public a_2(FragmentManager manager) {
    this.manager = manager;
  }

  /** doAddOp: op 1 is add. */
  public void c(int containerViewId, Fragment fragment, String tag, int op) {
    ops.add(new Object[] {containerViewId, fragment, tag, op});
  }

  /** commit; allowStateLoss lets it run after the host saved its state. Returns -1: not on the back stack. */
  public int f(boolean allowStateLoss) {
    if (committed) {
      throw new IllegalStateException("commit already called");
    }
    committed = true;
    FragmentActivity host = manager.host;
    for (Object[] op : ops) {
      Fragment fragment = (Fragment) op[1];
      fragment.attach(host, null);
      manager.fragments.add(fragment);
      ViewGroup container = host.findViewById((Integer) op[0]);
      View view = fragment.onCreateView(LayoutInflater.from(host), container, null);
      if (view != null && container != null) {
        container.addView(view);
      }
      fragment.onResume();
    }
    return -1;
  }
}
