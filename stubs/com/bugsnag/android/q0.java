// Stands in for Bugsnag's JsonStream (renamed q0): writes values as JSON to a writer; g streams any object.
package com.bugsnag.android;

import java.io.IOException;
import java.io.Writer;
import org.json.JSONObject;

public class q0 {
  public final Writer writer;
  public final Streamer g = new Streamer();

  public q0(Writer writer) {
    this.writer = writer;
  }

  public static final class Streamer {
    public void a(Object value, q0 stream, boolean redact) throws IOException {
      Object json = JSONObject.wrap(value);
      stream.writer.write(json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json));
    }
  }
}
