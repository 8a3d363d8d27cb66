// Stands in for Bugsnag's JsonStream.Streamable (renamed p0_2): a value that writes itself as JSON.
package com.bugsnag.android;

import java.io.IOException;

public interface p0_2 {
  void toStream(q0 stream) throws IOException;
}
