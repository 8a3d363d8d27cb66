/*
 * Builder helper that creates an empty Properties, applies the block and returns it.
 */
package com.moengage.core

fun buildProperties(block: Properties.() -> Unit): Properties = Properties().apply(block)
