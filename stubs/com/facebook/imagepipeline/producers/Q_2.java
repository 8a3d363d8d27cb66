// Stands in for Fresco's postprocessor consumer (renamed Q_2): the latest result g with status h waits
// until the processing task runs; i marks it dirty, j marks a run in progress, k.d is the executor,
// m postprocesses one result, q() says whether another run is due.
package com.facebook.imagepipeline.producers;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import references.SharedReference;

public class Q_2 {
  public static class Producer {
    public final Executor d;

    public Producer(Executor executor) {
      this.d = executor;
    }
  }

  public final Producer k;
  public SharedReference g;
  public int h;
  public boolean i;
  public boolean j;
  public boolean closed;
  public final ArrayList<Object> processed = new ArrayList<>();

  public Q_2(Executor executor) {
    this.k = new Producer(executor);
  }

  public static void m(Q_2 consumer, SharedReference ref, int status) {
    consumer.processed.add(ref.value);
  }

  /** A new run is due when a fresh result arrived while the last run was going and nothing is closed. */
  public boolean q() {
    if (!closed && i && g != null && !j) {
      j = true;
      return true;
    }
    return false;
  }
}
