// Stands in for AndroidX core's ViewCompat holder (renamed a0_2); a is its shared instance, a(view) animates a view.
package androidx.core.view;

public final class a0_2 {
  public static final a0_2 a = new a0_2();

  public static ViewPropertyAnimatorCompat a(android.view.View view) {
    return new ViewPropertyAnimatorCompat(view);
  }
}
