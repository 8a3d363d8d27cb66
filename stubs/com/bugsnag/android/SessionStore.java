// Stands in for Bugsnag's session file store: d lists stored files, b deletes delivered ones, a cancels
// delivery of the given files so they stay for a later attempt.
package com.bugsnag.android;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class SessionStore {
  public final File dir;
  public final HashSet<File> queued = new HashSet<>();

  public SessionStore(File dir) {
    this.dir = dir;
  }

  public ArrayList<File> d() {
    ArrayList<File> files = new ArrayList<>();
    File[] list = dir.listFiles();
    if (list != null) {
      Collections.addAll(files, list);
    }
    Collections.sort(files);
    return files;
  }

  public void b(Collection<File> files) {
    for (File file : files) {
      file.delete();
      queued.remove(file);
    }
  }

  public void a(Collection<File> files) {
    queued.removeAll(files);
  }
}
