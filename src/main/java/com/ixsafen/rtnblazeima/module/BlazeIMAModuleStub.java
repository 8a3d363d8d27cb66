/*
 * Empty final class with no fields, methods or declared behavior.
 */
package com.ixsafen.rtnblazeima.module;

public final class BlazeIMAModuleStub {
}
