// Stands in for AndroidX Lifecycle (renamed r_2): the lifecycle a request manager follows.
package androidx.lifecycle;

public abstract class r_2 {
}
