/*
 * Exception for an unsupported data source type; instance holds one shared object that is built
 * when the class loads.
 */
package com.ixsafen.blazesdk.shared.exceptions;

public final class UnsupportedDataSourceException extends BlazeException {
    public static final UnsupportedDataSourceException instance = new UnsupportedDataSourceException();

    public UnsupportedDataSourceException() {
        super("Unsupported data source type", null);
    }
}
