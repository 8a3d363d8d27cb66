/*
 * Pairs an event name with a React Native WritableMap of its parameters.
 */
package com.ixsafen.rtnblazeima.module;

import com.facebook.react.bridge.WritableMap;

 public interface ImaEventPayload {
    String getEventName();
    WritableMap getParams();
}
