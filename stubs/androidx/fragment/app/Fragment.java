// Stands in for AndroidX's Fragment (an AAR): its host, parent and resumed state, and the lifecycle
// callbacks subclasses override. Its lifecycle is its host activity's while attached.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class Fragment implements LifecycleOwner {
    private final LifecycleRegistry detachedLifecycle = new LifecycleRegistry(this);
    private FragmentActivity host;
    private Fragment parentFragment;
    private boolean resumed;

    public Fragment() {
    }

    public final FragmentActivity getActivity() {
        return host != null ? host : parentFragment != null ? parentFragment.getActivity() : null;
    }

    @Override
    public Lifecycle getLifecycle() {
        FragmentActivity activity = getActivity();
        return activity != null ? activity.getLifecycle() : detachedLifecycle;
    }

    public Context getContext() {
        return getActivity();
    }

    public final Fragment getParentFragment() {
        return parentFragment;
    }

    public final boolean isResumed() {
        return resumed;
    }

    /** Attaches this fragment to its host activity and, when nested, to its parent fragment. */
    public void attach(FragmentActivity host, Fragment parentFragment) {
        this.host = host;
        this.parentFragment = parentFragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
    }
}
