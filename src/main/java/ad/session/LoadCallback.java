/*
 * Receives the outcome of a proxy request, closes the proxy's stream and passes the response code
 * to a ProxyInitTask on the shared session executor. The request type picks the task's mode: type
 * 2 passes 1 and type 3 passes 0. Any other type gets no follow-up. The held manifest response,
 * URL, completion listener and dispatcher are forwarded unchanged.
 */
package ad.session;

import app.interop.MultiAdapter;
import app.wrapper.ObjectHolder;
import proxy.ProxyServer;
import remote.ManifestResponse;

import java.io.IOException;

public final class LoadCallback implements ResultCallback {

   public final ProxyServer loader;
   public final ResultCallback dispatcher;
   public final ObjectHolder resultHolder;
   public final String requestUrl;
   public final SessionFactory request;
   public final SessionProperties playerContext;
   public final CompletionListener config;

   public LoadCallback(
         final SessionProperties playerContext, ProxyServer loader, SessionFactory request,
         ResultCallback dispatcher, ObjectHolder resultHolder, String urlString, CompletionListener config
   ) {
      this.playerContext = playerContext;
      this.loader = loader;
      this.request = request;
      this.dispatcher = dispatcher;
      this.resultHolder = resultHolder;
      this.requestUrl = urlString;
      this.config = config;
   }

   @Override
   public final void onResult(MultiAdapter adapter) {

      Object response = adapter.delegate;
      // The loader is flagged closed before the stream is closed, so its state is updated even if
      // close throws.
      loader.open = false;
      loader.closed = true;

      try {
         // A close failure is swallowed, so the result still reaches the init task.
         loader.stream.close();
      } catch (IOException e) {
         // a failure to close the stream is ignored
      }

      AppContext.tag();
      int type = request.type;
      if (type == 2) {
         ManifestResponse requestConfig = (ManifestResponse) resultHolder.getValue();
         // The delegate must be an Integer; unboxing a null throws NullPointerException.
         int responseCode = (Integer) response;
         int code = ClientSideAdSession.DEFAULT_CODE;
         // Submitting moves initialisation off the callback thread, and onResult returns straight
         // away.
         AbstractSession.executor.submit(
                 new ProxyInitTask(
                         playerContext, responseCode, requestConfig, requestUrl,
                         config, dispatcher, 1));
         return;
      }
      if (type == 3) {
         ManifestResponse requestConfig = (ManifestResponse) resultHolder.getValue();
         int responseCode = (Integer) response;
         int code = ServerSideAdSession.DEFAULT_CODE;
         AbstractSession.executor.submit(
                 new ProxyInitTask(
                         playerContext, responseCode, requestConfig, requestUrl,
                         config, dispatcher, 0));
      }
   }
}
