// Stands in for Bugsnag's session payload (renamed I0_2) read from a stored file: b() says whether the
// file is a v2 payload that needs its app (g) and device (h) sections filled.
package com.bugsnag.android;

import java.io.File;
import java.util.Map;

public class I0_2 {
  public final File file;
  public final String notifier;
  public final BugsnagLogger logger;
  public final String apiKey;
  public e_2 g;
  public Map<String, Object> h;

  public I0_2(File file, String notifier, BugsnagLogger logger, String apiKey) {
    this.file = file;
    this.notifier = notifier;
    this.logger = logger;
    this.apiKey = apiKey;
  }

  public boolean b() {
    return file.getName().endsWith("_v2.json");
  }
}
