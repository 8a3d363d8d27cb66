// Stand-in for React Native's marker interface of JavaScript modules callable from native code.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
