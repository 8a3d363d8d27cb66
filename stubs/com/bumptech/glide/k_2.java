// Stands in for Glide's RequestManager (renamed k_2): c is the lifecycle it registers itself with.
package com.bumptech.glide;

public class k_2 {
  public interface Lifecycle {
    void c(k_2 listener);
  }

  public final Lifecycle c;

  public k_2(Lifecycle lifecycle) {
    this.c = lifecycle;
  }
}
