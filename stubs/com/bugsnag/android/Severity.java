// Stands in for Bugsnag's Severity.
package com.bugsnag.android;

public enum Severity {
    ERROR,
    WARNING,
    INFO
}
