// Stands in for MoEngage's AppStatus: whether the app was installed or updated.
package com.moengage.core.model;

public enum AppStatus { INSTALL, UPDATE }
