// Stands in for AndroidX customview's (renamed) collection adapter: the size of one item collection.
package androidx.customview.widget;

public interface d_2 {
    int sizeOf(Object item);
}
