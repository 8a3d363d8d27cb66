// Stands in for simple-plist's InstantiationException: a field type that cannot be created.
package ch.nth.simpleplist.util;

public class InstantiationException extends Exception {
}
