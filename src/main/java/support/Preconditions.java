package support;

/**
 * Start-up checks for the stats helpers; none need any state on this platform.
 */
public final class Preconditions {
  private Preconditions() {}

  public static void ensureReady() {
  }
}
