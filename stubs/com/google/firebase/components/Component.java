// Stands in for Firebase's com.google.firebase.components.Component: a registered component and the factory that makes it.
package com.google.firebase.components;

public final class Component<T> {
    private final ComponentFactory<T> factory;

    public Component(ComponentFactory<T> factory) {
        this.factory = factory;
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }
}
