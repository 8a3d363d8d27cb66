package app.http;

/**
 * Turns a CDN's cache-status text into a status code: 1 unknown, 2 hit, 3 miss.
 */
public interface CacheStatusClassifier {
    int classifyCacheStatus(String status);
}
