// Stands in for MoEngage's internal Event: one tracked event.
package com.moengage.core.internal.model;

public class Event {
}
