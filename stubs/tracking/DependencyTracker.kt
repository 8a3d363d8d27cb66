// Stands in for Compose's ChildLayerDependenciesTracker (renamed): the child layers a layer drew, this recording and the last.
package tracking

import app.graphics2.GraphicsLayerImpl
import scatter.ScatterSet

class DependencyTracker {
    @JvmField var dependents: GraphicsLayerImpl? = null
    @JvmField var prevDependencies: GraphicsLayerImpl? = null
    @JvmField var currentDependencySet: ScatterSet? = null
    @JvmField var prevDependencySet: ScatterSet? = null
    @JvmField var isTracking = false
}
