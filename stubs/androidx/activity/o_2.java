// Stands in for AndroidX activity's renamed back-event type (how a back gesture animates).
package androidx.activity;

public class o_2 {
}
