// Stands in for AppCompat's animator-set listener (renamed F1_2 in this build): it holds the set it reports for.
package androidx.appcompat.widget

class F1_2(val owner: Any)
