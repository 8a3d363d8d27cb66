// Stands in for Room's InvalidationTracker observer wrapper (renamed i_2): told the ids of changed tables.
package androidx.room;

import java.util.Set;

public interface i_2 {
  void a(Set<Integer> tableIds);
}
