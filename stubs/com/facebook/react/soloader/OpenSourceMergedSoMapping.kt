// Stand-in for React Native's mapping of merged native libraries (no native libraries load here).
package com.facebook.react.soloader

object OpenSourceMergedSoMapping
