// Stands in for Glide's default registry and request-manager factory (renamed), which builds a lifecycle's manager.
package requests

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

class DefaultRegistry(@JvmField val kind: Int)

interface RequestManagerFactory {
    fun build(glide: Glide, lifecycle: Any, treeNode: Any, context: Context): RequestManager
}
