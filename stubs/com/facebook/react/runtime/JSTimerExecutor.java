// Stands in for React Native's JS timer executor; no JavaScript engine runs here, so it has no timers to call.
package com.facebook.react.runtime;

public class JSTimerExecutor {
}
