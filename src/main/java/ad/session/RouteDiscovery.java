/*
 * Keeps a list of media route provider services in step with those installed on the device, and
 * offers a few helpers built on the same loosely typed fields. The Object fields are cast at each
 * use. context in particular is read as a MainActivity, an Executor and an ArrayList of routes by
 * different methods, so the right kind of object must be set before each call.
 * discoverRouteServices queries the package manager, moves matched routes to the front of the list
 * in query order, adds new ones and drops the rest. updateRoute records the current route and may
 * pass it on. Both do nothing unless fabricEnabled is true.
 */
package ad.session;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Looper;

import com.facebook.react.ReactRootView;
import com.lorririo.MainActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class RouteDiscovery {
    public Object context;
    public Object executor;
    public Object packageManager;
    public Object routeList;
    public boolean fabricEnabled;
    public Object sessionState;
    public Object assetCache;
    public Object currentRoute;


    public static void updateRoute(RouteDiscovery discovery, X1.c_2 route) {
        // The new route is stored only when it differs from currentRoute, so repeated calls with
        // an equal route do nothing.
        if (discovery.fabricEnabled && !route.equals((X1.c_2) discovery.currentRoute)) {
            discovery.currentRoute = route;
            X1.t_2 target = (X1.t_2) ((MultiplexListener) discovery.assetCache).target;
            P1.c_2.j(target.f0 == Looper.myLooper());

            if (!route.equals(target.e())) {
                target.w = route;
                r3.h holder = target.r;
                if (holder != null) {
                    X1.w_2 existingSession = (X1.w_2) holder.a_5;
                    k2.n player;
                    // Each value is read while holding its owner's lock. The call with 26 happens
                    // only when the flag read under the second lock is true and the job is
                    // non-null.
                    synchronized (existingSession.a) {
                        player = existingSession.n_2;
                    }
                    if (player != null) {
                        boolean shouldPersist;
                        synchronized (player.c) {
                            shouldPersist = player.g.c0;
                        }
                        if (shouldPersist) {
                            V1.J_2 job = player.a;
                            if (job != null) {
                                job.h.d(26);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    public ReactRootView createReactView() {
        ReactRootView view = new ReactRootView((MainActivity) context);
        // The view follows fabricEnabled, and context must be the MainActivity here.
        view.setIsFabric(fabricEnabled);
        return view;
    }

    public FileInputStream openAssetStream(AssetManager manager, String path) throws IOException {
        // A FileNotFoundException is caught and turned into a null return, so callers must check
        // for null; other IOExceptions propagate.
        try {
            AssetFileDescriptor fd = manager.openFd(path);
            return fd.createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null) {
                // Only a message that mentions "compressed" triggers the call on assetCache.
                if (message.contains("compressed")) {
                    b3.b_2 assetCache = (b3.b_2) this.assetCache;
                    assetCache.g();
                }
            }
            return null;
        }
    }

    public void postEvent(int eventId, Serializable payload) {
        // context must be an Executor for this call, and the task runs on it rather than on the
        // caller's thread.
        Executor exec = (Executor) context;
        P1.h task = new P1.h(this, eventId, payload, 4);
        exec.execute(task);
    }

    // Syncs the route list with the installed provider services; routes whose service is gone are removed.
    public void discoverRouteServices() {
        U2.w_2 executor = (U2.w_2) this.executor;
        PackageManager pm = (PackageManager) this.packageManager;
        // Here context holds the route list, which this method reorders in place.
        ArrayList discoveredRoutes = (ArrayList) this.context;

        if (this.fabricEnabled) {
            List newExtServices = new ArrayList();

            // The newer provider intent is queried only on API 30 and up. Below that the list
            // stays empty and no service is skipped.
            if (Build.VERSION.SDK_INT >= 30) {
                Intent extIntent = new Intent("android.media.MediaRoute2ProviderService");
                ArrayList mappedServices = new ArrayList();
                for (ResolveInfo rInfo : pm.queryIntentServices(extIntent, 0)) {
                    mappedServices.add(rInfo.serviceInfo);
                }
                newExtServices = mappedServices;
            }

            Iterator<ResolveInfo> discoveryIter = pm.queryIntentServices(
                    new Intent("android.media.MediaRouteProviderService"), 0).iterator();
            int index = 0;

            services:
            while (discoveryIter.hasNext()) {
                // Entries without service info are skipped.
                ServiceInfo svcInfo = discoveryIter.next().serviceInfo;
                if (svcInfo == null) {
                    continue;
                }

                // When the U2.D_2 check holds, a service also found for the newer intent, matched
                // by package and class name, is skipped and gets no route from this pass.
                if ((U2.D_2.c == null ? false : U2.D_2.c().f()) && !newExtServices.isEmpty()) {
                    for (ServiceInfo extensionInfo : (List<ServiceInfo>) newExtServices) {
                        if (svcInfo.packageName.equals(extensionInfo.packageName)
                                && svcInfo.name.equals(extensionInfo.name)) {
                            continue services;
                        }
                    }
                }

                String pkgName = svcInfo.packageName;
                String actName = svcInfo.name;

                // Routes are matched to services by component package and class name; -1 means
                // nothing matches yet.
                int routeIndex = -1;
                int listSize = discoveredRoutes.size();
                for (int iIdx = 0; iIdx < listSize; iIdx++) {
                    ComponentName cn = ((U2.U_2) discoveredRoutes.get(iIdx)).i;
                    if (cn.getPackageName().equals(pkgName) && cn.getClassName().equals(actName)) {
                        routeIndex = iIdx;
                        break;
                    }
                }

                int temp;
                // An unmatched service gets a new route inserted at the next front slot and handed
                // to the executor.
                if (routeIndex < 0) {
                    ComponentName componentName = new ComponentName(svcInfo.packageName, svcInfo.name);
                    U2.U_2 newRoute = new U2.U_2((Context) assetCache, componentName);
                    newRoute.p = new MultiplexListener(this, newRoute);
                    if (!newRoute.l) {
                        newRoute.l = true;
                        newRoute.m();
                    }
                    temp = index + 1;
                    discoveredRoutes.add(index, newRoute);
                    executor.a(newRoute, false);
                } else {
                    // A match before index was already placed in this pass, so a duplicate service
                    // is skipped without advancing index.
                    if (routeIndex < index) {
                        continue;
                    }
                    U2.U_2 route = (U2.U_2) discoveredRoutes.get(routeIndex);
                    if (!route.l) {
                        route.l = true;
                        route.m();
                    }
                    if (route.n == null) {
                        boolean canConnect = true;
                        if (!route.l || route.e == null && route.k.isEmpty()) {
                            canConnect = false;
                        }
                        if (canConnect) {
                            route.l();
                            route.i();
                        }
                    }
                    temp = index + 1;
                    // Swapping moves the matched route to the next front slot. With routes [A, B,
                    // C] and services found in order C then A, C swaps to slot 0 giving [C, B, A],
                    // A swaps to slot 1 giving [C, A, B], and B, left at index 2, is removed
                    // below.
                    Collections.swap(discoveredRoutes, routeIndex, index);
                }
                index = temp;
            }

            if (index < discoveredRoutes.size()) {
                // Leftover routes are removed from the end backwards, so earlier indices stay
                // valid. Each one is handed to executor.i, loses its listener, and has l cleared
                // and m called when l was set.
                for (int i = discoveredRoutes.size() - 1; i >= index; --i) {
                    U2.U_2 route = (U2.U_2) discoveredRoutes.get(i);
                    executor.i(route);
                    discoveredRoutes.remove(route);
                    route.p = null;
                    if (route.l) {
                        route.l = false;
                        route.m();
                    }
                }
            }
        }
    }
}
