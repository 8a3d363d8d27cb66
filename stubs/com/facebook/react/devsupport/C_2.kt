// Stands in for a React Native dev-support listener interface (renamed C_2) that receives a map of values.
package com.facebook.react.devsupport

interface C_2 {
    fun onValues(map: Map<*, *>)
}
