// Stands in for WorkManager's StartStopToken (renamed): marks one run of a work item.
package worktokens

import workids.WorkGenerationalId

class StartStopToken(val id: WorkGenerationalId)
