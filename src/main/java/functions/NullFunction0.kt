/*
 * A zero-argument function that always returns null, shared through one INSTANCE built with arity
 * 0.
 */
package functions

import kotlin.jvm.internal.Lambda

class NullFunction0 : Lambda<Any?>, Function0<Any?> {
	constructor(arity: Int) : super(arity)

	@Override
	override fun invoke(): Any? {
		return null
	}

	companion object {
		@JvmField
		val INSTANCE = NullFunction0(0)
	}
}
