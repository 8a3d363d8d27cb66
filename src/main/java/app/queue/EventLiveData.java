/*
 * Concrete subclass of i0_2 that adds no members of its own.
 */
package app.queue;

import androidx.lifecycle.i0_2;

public final class EventLiveData extends i0_2 {}
