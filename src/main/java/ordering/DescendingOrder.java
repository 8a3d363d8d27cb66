/*
 * Reverses natural order by swapping the arguments to compareTo; one shared instance serves all
 * callers.
 */
package ordering;

import java.util.Comparator;

/**
 * Orders comparable values largest first.
 */
public final class DescendingOrder implements Comparator<Comparable> {
  public static final DescendingOrder INSTANCE = new DescendingOrder();

  @Override
  public int compare(Comparable a, Comparable b) {
    return b.compareTo(a);
  }
}
