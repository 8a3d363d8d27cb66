// Stands in for Firebase's com.google.firebase.platforminfo.LibraryVersionComponent: a library name and the version read from the app's context.
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;

public final class LibraryVersionComponent {
    public interface VersionExtractor<T> {
        String extract(T context);
    }

    /** The name with the version the extractor reads from the container's Context, as "name/version". */
    @SuppressWarnings("unchecked")
    public static String a(String name, VersionExtractor extractor, ComponentContainer container) {
        return name + "/" + extractor.extract(container.get(Context.class));
    }
}
