// Stands in for androidx.webkit's ConditionallySupportedFeature (renamed r3.d_2).
package r3;

public interface d_2 {
}
