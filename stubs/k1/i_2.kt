// Stands in for AndroidX core's AccessibilityNodeProviderCompat (renamed k1.i_2); it only records its owner.
package k1

class i_2(@JvmField val owner: Any?)
