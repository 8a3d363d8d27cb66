// Stands in for an AppCompat internal (renamed k1_2 in this build): a value of three parts, any of them null.
package androidx.appcompat.widget

class k1_2(first: Any?, second: Any?, third: Any?)
