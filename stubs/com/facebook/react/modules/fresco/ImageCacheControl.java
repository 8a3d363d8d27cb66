// Stands in for React Native's com.facebook.react.modules.fresco.ImageCacheControl: how an image request may use the cache.
package com.facebook.react.modules.fresco;

public enum ImageCacheControl {
    DEFAULT,
    RELOAD,
    FORCE_CACHE,
    ONLY_IF_CACHED
}
