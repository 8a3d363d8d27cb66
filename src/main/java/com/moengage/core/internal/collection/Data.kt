/*
 * Factory functions returning DataMapImpl-backed Data, either empty, seeded from a map, or filled
 * by a builder block.
 */
package com.moengage.core.internal.collection

import com.moengage.core.internal.collection.impl.DataMapImpl

fun buildDataMap(builder: Data.() -> Unit): Data = DataMapImpl().apply(builder)

fun buildDataMap(
    initialData: Map<String, Any>,
    builder: Data.() -> Unit
): Data = DataMapImpl(initialData).apply(builder)

fun emptyDataMap(): Data = DataMapImpl()
