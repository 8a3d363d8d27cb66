package config;

/** The oldest VAST version the ad parser accepts; documents declaring an older one are refused. */
public final class VastVersion {
    public String version = "2.0";
}
