package check;

/**
 * Argument checks that throw IllegalArgumentException with the given message.
 */
public final class Checks {
  private Checks() {}

  public static void checkArgument(boolean condition, String message) {
    if (!condition) {
      throw new IllegalArgumentException(message);
    }
  }
}
