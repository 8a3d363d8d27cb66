/*
 * Interface for a pair of values of the same type, one primary and one secondary.
 */
package com.ixdenor.analytics.mobile.nine;

public interface MoatPlugin<T> {
    T getPrimary();

    T getSecondary();
}
