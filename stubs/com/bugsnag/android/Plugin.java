// Stands in for Bugsnag's Plugin: a client extension loaded by class name (no member is called).
package com.bugsnag.android;

public interface Plugin {
}
