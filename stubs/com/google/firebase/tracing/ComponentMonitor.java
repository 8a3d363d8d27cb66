// Stands in for Firebase's com.google.firebase.tracing.ComponentMonitor: creates a component inside a trace section named after it.
package com.google.firebase.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;

public final class ComponentMonitor {
    public static Object a(String name, Component<?> component, ComponentContainer container) {
        Trace.beginSection(name);
        try {
            return component.getFactory().create(container);
        } finally {
            Trace.endSection();
        }
    }
}
