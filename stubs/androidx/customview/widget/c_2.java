// Stands in for an AndroidX customview callback interface (renamed); none of its members is called.
package androidx.customview.widget;

public interface c_2 {
}
