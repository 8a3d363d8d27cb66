package jobs;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.TimeoutCancellationException;

/** Reads the coroutine a timeout belongs to (a field Kotlin code cannot see). */
final class Timeouts {
    private Timeouts() {
    }

    static Job coroutineOf(TimeoutCancellationException e) {
        return e.coroutine;
    }
}
