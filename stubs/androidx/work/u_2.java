// Stands in for WorkManager's RunnableScheduler (renamed): runs delayed work.
package androidx.work;

public interface u_2 {
}
