// Stands in for simple-plist's PlistParseException: a property list that cannot be read.
package ch.nth.simpleplist.parser;

public class PlistParseException extends Exception {
    public PlistParseException(String message) {
        super(message);
    }

    public PlistParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
