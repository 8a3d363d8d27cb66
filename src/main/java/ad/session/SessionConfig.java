package ad.session;

/**
 * Settings shared by the ad-session traffic: the SDK's logger tag and the key sent with polls.
 */
public final class SessionConfig {
  public static String key = "";
  private static final String LOGGER = "AdSession";

  private SessionConfig() {}

  public static String logger() {
    return LOGGER;
  }
}
