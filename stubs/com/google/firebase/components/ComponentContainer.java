// Stands in for Firebase's com.google.firebase.components.ComponentContainer: hands out registered instances by type.
package com.google.firebase.components;

public interface ComponentContainer {
    <T> T get(Class<T> type);
}
