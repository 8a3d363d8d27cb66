// Stands in for Media3's Loader: only its exception for unexpected loader failures is used here.
package androidx.media3.exoplayer.upstream;

import java.io.IOException;

public final class Loader {
  public static final class UnexpectedLoaderException extends IOException {
    public UnexpectedLoaderException(Throwable cause) {
      super("Unexpected " + cause.getClass().getSimpleName(), cause);
    }
  }
}
