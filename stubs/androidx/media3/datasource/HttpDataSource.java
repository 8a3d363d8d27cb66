// Stands in for Media3's HttpDataSource: only its exception types are used here.
package androidx.media3.datasource;

/**
 * Unlike Media3's, these exceptions keep no data spec or request type.
 */
public interface HttpDataSource {
  class HttpDataSourceException extends DataSourceException {
    public HttpDataSourceException(String message, int reason) {
      super(message, null, reason);
    }
  }

  final class CleartextNotPermittedException extends HttpDataSourceException {
    public CleartextNotPermittedException(String message) {
      super(message, 2007);
    }
  }

  final class InvalidResponseCodeException extends HttpDataSourceException {
    public final int responseCode;

    public InvalidResponseCodeException(int responseCode) {
      super("Response code: " + responseCode, 2004);
      this.responseCode = responseCode;
    }
  }
}
