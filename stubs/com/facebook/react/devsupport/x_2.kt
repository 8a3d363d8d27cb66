// Stands in for React Native's dev-support listener (renamed x_2 in this build): a callback object
// that holds the dev-support manager it acts on.
package com.facebook.react.devsupport

open class x_2(@JvmField val a: B_2)
