// Stand-in for Play services' fused location client: the last location is the newest last known fix
// of the platform's providers, given as a completed task (null when none is known).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import app.tasks.ResultTask;
import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    @SuppressWarnings("MissingPermission")
    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        ResultTask<Location> task = new ResultTask<>();
        synchronized (task.lock) {
            task.result = best;
            task.completed = true;
        }
        task.notifyCompletion();
        return task;
    }
}
