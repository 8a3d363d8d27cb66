/*
 * Holds the proxy source and numeric request type for a session request; LoadCallback reads the
 * type to pick its follow-up task. It also builds placeholder client-side sessions that carry an
 * error.
 */
package ad.session;

import logging.Maker;
import proxy.ProxyServer;

import java.util.concurrent.ConcurrentHashMap;

public final class SessionFactory {

   public final ProxyServer source;
   public final int type;

   public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();

   public SessionFactory(String urlString, ProxyServer source, int type) {
      this.source = source;
      this.type = type;
      Maker.logDebug();
      AppContext.tag();
   }

   /*
    * Creates a client side session that reports the given error
    */
   public static ClientSideAdSession createSession(int event, String errorMsg) {

      Maker.logErrorChunked(AppContext.tag(), errorMsg);
      ClientSideAdSession manager = new ClientSideAdSession(null);
      manager.analyticsUrl = null;
      // The listener is set again after construction, and then status 3 is set with the given
      // event code.
      manager.setState(new EmptyTrackingListener());
      manager.setStatus(3, event);
      return manager;
   }
}
