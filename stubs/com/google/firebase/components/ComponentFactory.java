// Stands in for Firebase's com.google.firebase.components.ComponentFactory: makes a component from its container.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
