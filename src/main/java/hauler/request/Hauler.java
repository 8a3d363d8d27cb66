/*
 * Runs requests in order as fallbacks and stops at the first one whose result has a non-null
 * value.
 */
package hauler.request;

import app.error.RequestError;

import android.util.SparseBooleanArray;

import app.interop.MultiAdapter;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Hauler {

    public static final SparseBooleanArray pending = new SparseBooleanArray();
    public static final AtomicInteger sequence = new AtomicInteger();


    public static HaulerResult execute(MultiAdapter adapter, HaulerRequest... requests) {

        final HaulerResult result = new HaulerResult();
        final ArrayList<RequestError> errors = result.errors;
        if (requests == null || requests.length == 0) {
            errors.add(new RequestError(2, "Hauler", new IllegalArgumentException("no requests provided")));
        } else {
            for (final HaulerRequest request : requests) {
                final HaulerResult r = request.load(adapter);
                if (result.value == null)
                    result.value = r.value;
                errors.addAll(r.errors);
                // A hit returns that request's own HaulerResult, so errors collected from earlier
                // requests are not included. If no request hits, the combined result carries every
                // request's errors, and a null or empty array yields one IllegalArgumentException
                // error.
                if (r.value != null)
                    return r;
            }
        }

        return result;
    }
}
