// Stands in for WorkManager's Clock (renamed): the time source of delayed work.
package app.touch;

public interface TouchState {
}
