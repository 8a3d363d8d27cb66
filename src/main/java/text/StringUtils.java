package text;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Small string builders shared by the app's code.
 */
public final class StringUtils {
  private StringUtils() {}

  /** prefix followed by suffix. */
  public static String concat(String prefix, String suffix) {
    return prefix + suffix;
  }

  /** The message first, then the number: concat(3, "Unknown enum value: ") gives "Unknown enum value: 3". */
  public static String concat(int value, String message) {
    return message + value;
  }

  /** Any value as text: a key first, then the message. */
  public static String concat(Object value, String message) {
    return message + value;
  }

  /** True for a non-null collection with at least one element. */
  public static boolean isNotEmpty(Collection values) {
    return values != null && !values.isEmpty();
  }

  /** A new empty list. */
  public static List newList() {
    return new ArrayList();
  }

  /** The value's text for a debug dump; null gives an empty string. */
  public static String stringify(Object value) {
    return value == null ? "" : String.valueOf(value);
  }

  /** The value's text with each line after the first indented one space, for nested debug dumps. */
  public static String indent(Object value) {
    return String.valueOf(value).replace("\n", "\n ");
  }
}
