// Stands in for Bugsnag's Event: the error being reported, its metadata sections and severity.
package com.bugsnag.android;

import java.util.HashMap;
import java.util.Map;

public class Event {
    public final Throwable originalError;
    public final Map<String, Map<String, Object>> metadata = new HashMap<>();
    private Severity severity = Severity.WARNING;

    public Event(Throwable originalError) {
        this.originalError = originalError;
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
