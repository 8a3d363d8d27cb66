// Stands in for a Branch SDK request task (renamed y_2) whose owner c logs by name (l).
package io.branch.referral;

public class y_2 {
  public interface Owner {
    void l(String event);
  }

  public final Owner c;

  public y_2(Owner owner) {
    this.c = owner;
  }
}
