// Stands in for WorkManager's Room database (an AAR): where work specs are kept.
package androidx.work.impl

abstract class WorkDatabase
