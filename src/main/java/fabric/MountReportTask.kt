package fabric

/** Reports mounted surfaces of the given Fabric UI manager to the renderer. */
class MountReportTask(@JvmField val uiManager: Any)
