// Stands in for React Native's dev-support context supplier (renamed x_2 in this build).
package com.facebook.react.devsupport

fun interface x_2 {
    fun get(): Any?
}
