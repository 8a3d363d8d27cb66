package app.pool;

/**
 * Marker for the small value types handed to tracking code (FlagCodePair, ProviderPair).
 */
public interface TrackingPayload {}
