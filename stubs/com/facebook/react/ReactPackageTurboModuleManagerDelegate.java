// Stand-in for React Native's TurboModule manager delegate and its builder.
package com.facebook.react;

public abstract class ReactPackageTurboModuleManagerDelegate {
    public abstract static class Builder {
    }
}
