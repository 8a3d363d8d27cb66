// Stands in for WorkManager's WorkGenerationalId (renamed): a work spec id with its generation.
package workids

data class WorkGenerationalId(val workSpecId: String, val generation: Int)
