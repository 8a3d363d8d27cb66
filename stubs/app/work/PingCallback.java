// Stands in for WorkManager's Scheduler (renamed): the scheduler delayed work is handed to.
package app.work;

public interface PingCallback {
}
