// Stands in for Firebase Remote Config's ConfigUpdate: one real-time config update.
package com.google.firebase.remoteconfig;

public interface ConfigUpdate {
}
