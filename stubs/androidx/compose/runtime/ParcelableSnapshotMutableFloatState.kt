// Stands in for Compose runtime's ParcelableSnapshotMutableFloatState: a float state holder.
package androidx.compose.runtime

class ParcelableSnapshotMutableFloatState(var floatValue: Float)
