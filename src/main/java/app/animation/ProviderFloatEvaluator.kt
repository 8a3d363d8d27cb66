/*
 * Interpolates floats between a start and an end taken from two provider lambdas, each cached
 * after its first non-null result, so later start and end arguments from the animator are ignored.
 */
package app.animation

import android.animation.FloatEvaluator
import app.widgets.DispatchLambda
import screens.EndValueLambda

class ProviderFloatEvaluator(
  private val startValueProvider: DispatchLambda,
  private val endValueProvider: EndValueLambda,
) : FloatEvaluator() {

  private var startValue: Number? = null
  private var endValue: Number? = null

  override fun evaluate(fraction: Float, startValue: Number?, endValue: Number?): Float? {
    if (this.startValue == null) this.startValue = startValueProvider(startValue) as Number?
    val start = this.startValue

    if (this.endValue == null) {
      // The end value comes from the end provider.
      this.endValue = endValueProvider(endValue) as Number?
    }
    val end = this.endValue

    // If either provider has so far yielded null, no interpolation happens; the next call asks
    // that provider again.
    if (start == null || end == null) return null

    return super.evaluate(fraction, start, end)
  }
}
