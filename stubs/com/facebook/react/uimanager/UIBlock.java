// Stands in for React Native's UI block: work run against the native views once pending view
// operations are done.
package com.facebook.react.uimanager;

public interface UIBlock {
    void execute(NativeViewHierarchyManager nativeViewHierarchyManager);
}
