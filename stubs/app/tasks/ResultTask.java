// Stands in for Play services' task implementation (renamed in this build): a Task completed from
// outside, which then runs the listeners waiting on it.
package app.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class ResultTask<TResult> extends Task<TResult> {
    public final Object lock = new Object();
    public boolean completed;
    public TResult result;
    public Exception exception;
    private final List<Executor> executors = new ArrayList<>();
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return completed;
        }
    }

    @Override
    public boolean isCanceled() {
        // Always false in this stub, unlike Play services, whose task reports true once it has
        // been cancelled.
        return false;
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!completed) throw new IllegalStateException("Task is not yet complete");
            // This stub wraps the failure in a plain RuntimeException, where Play services throws
            // its RuntimeExecutionException.
            if (exception != null) throw new RuntimeException(exception);
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        synchronized (lock) {
            if (!completed) {
                executors.add(executor);
                listeners.add(listener);
                return this;
            }
        }
        executor.execute(() -> listener.onComplete(this));
        return this;
    }

    /** Runs, once, every listener added before completion. */
    public void notifyCompletion() {
        List<Executor> runOn;
        List<OnCompleteListener<TResult>> waiting;
        synchronized (lock) {
            if (!completed) return;
            runOn = new ArrayList<>(executors);
            waiting = new ArrayList<>(listeners);
            executors.clear();
            listeners.clear();
        }
        for (int i = 0; i < waiting.size(); i++) {
            OnCompleteListener<TResult> listener = waiting.get(i);
            runOn.get(i).execute(() -> listener.onComplete(this));
        }
    }
}
