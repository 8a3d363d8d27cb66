// Stands in for Bugsnag's Event: the error being reported, its metadata sections and severity,
// where it happened (context), the app state and the kinds of code in its stack.
package com.bugsnag.android;

import java.util.HashMap;
import java.util.Map;

public class Event {
    public final Throwable originalError;
    public final Map<String, Map<String, Object>> metadata = new HashMap<>();
    private Severity severity = Severity.WARNING;
    public String context;
    public final AppWithState app;
    private final java.util.Set<ErrorType> errorTypes;

    public Event(Throwable originalError) {
        this(originalError, null, null, java.util.Collections.singleton(ErrorType.ANDROID));
    }

    public Event(Throwable originalError, String context, AppWithState app, java.util.Set<ErrorType> errorTypes) {
        this.originalError = originalError;
        this.context = context;
        this.app = app;
        this.errorTypes = errorTypes;
    }

    public java.util.Set<ErrorType> errorTypes() {
        return errorTypes;
    }

    public void addMetadata(String section, String key, Object value) {
        Map<String, Object> values = metadata.get(section);
        if (values == null) {
            values = new HashMap<>();
            metadata.put(section, values);
        }
        values.put(key, value);
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }
}
