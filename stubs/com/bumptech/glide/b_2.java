// Stands in for a renamed holder class bundled with Glide; a caches the close icon once built, p reads a
// semantics configuration entry.
package com.bumptech.glide;

import app.vector.ImageVector;

public final class b_2 {
    public static ImageVector a;

    private b_2() {
    }

    /** buildSerialDescriptor: a descriptor named name of kind, built by builder. */
    public static kotlinx.serialization.descriptors.SerialDescriptor i(String name, kotlinx.serialization.descriptors.SerialKind kind,
            kotlinx.serialization.descriptors.SerialDescriptor[] typeParameters,
            kotlin.jvm.functions.Function1<kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder, kotlin.Unit> builder) {
        return kotlinx.serialization.descriptors.SerialDescriptorsKt.buildSerialDescriptor(name, kind, typeParameters, builder);
    }

    /** The value stored under key in a semantics configuration, or null. */
    public static Object p(z0.SemanticsConfiguration config, Object key) {
        return config.a.get(key);
    }
}
