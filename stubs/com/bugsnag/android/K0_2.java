// Stands in for Bugsnag's SessionTracker (renamed K0_2): store f, logger i, client e, config c
// (c.a is the API key) and a(payload), which delivers one session and tells how it went.
package com.bugsnag.android;

public class K0_2 {
  public enum DeliveryStatus { DELIVERED, UNDELIVERED, FAILURE }

  public static class Config {
    public final String a;

    public Config(String apiKey) {
      this.a = apiKey;
    }
  }

  /** Sends a payload; delivery is to a remote service, so the stand-in's sender is set by the host. */
  public interface Sender {
    DeliveryStatus send(I0_2 payload);
  }

  public final SessionStore f;
  public final BugsnagLogger i;
  public final t_2 e;
  public final Config c;
  public Sender sender = payload -> DeliveryStatus.UNDELIVERED;

  public K0_2(SessionStore store, t_2 client, Config config) {
    this.f = store;
    this.i = client.q;
    this.e = client;
    this.c = config;
  }

  public DeliveryStatus a(I0_2 payload) {
    return sender.send(payload);
  }
}
