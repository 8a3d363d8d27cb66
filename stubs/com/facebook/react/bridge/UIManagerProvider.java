// Stand-in for React Native's provider of the UI manager.
package com.facebook.react.bridge;

public interface UIManagerProvider {
    Object createUIManager(ReactApplicationContext context);
}
