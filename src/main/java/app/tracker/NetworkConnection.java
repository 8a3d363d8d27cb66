package app.tracker;

/**
 * The emitter's link to the collector; HttpEmitter is the HTTP one.
 */
public interface NetworkConnection {
}
