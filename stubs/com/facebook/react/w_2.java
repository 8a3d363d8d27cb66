// Stand-in for React Native's default TurboModule delegate builder (renamed in this build).
package com.facebook.react;

public abstract class w_2 extends ReactPackageTurboModuleManagerDelegate.Builder {
}
