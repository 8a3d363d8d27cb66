// Stands in for React Native's ReactHostImplDevHelper: gives dev support the host it helps.
package com.facebook.react.runtime

class ReactHostImplDevHelper(@JvmField val a: ReactHostImpl)
