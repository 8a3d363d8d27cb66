// Stand-in for Retrofit's call adapter (renamed in this build).
package calls

import java.lang.reflect.Type

interface RemoteCallAdapter {
    fun responseType(): Type

    fun adapt(call: RemoteCall): Any
}
