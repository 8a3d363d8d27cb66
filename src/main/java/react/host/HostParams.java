/*
 * Immutable holder that bundles a host, a bundle name, a B_2 and a Dispatcher so they can be
 * passed on together as one value.
 */
package react.host;

import com.facebook.react.runtime.ReactHostImpl;

import com.facebook.react.devsupport.B_2;

import task.continuation.Dispatcher;

public final class HostParams {
    public final ReactHostImpl host;
    public final String bundleName;
    public final B_2 devSupportManager;
    public final Dispatcher dispatcher;
    public HostParams(ReactHostImpl host, String bundleName, B_2 devSupportManager, Dispatcher dispatcher) {
        this.host = host;
        this.bundleName = bundleName;
        this.devSupportManager = devSupportManager;
        this.dispatcher = dispatcher;
    }
}
