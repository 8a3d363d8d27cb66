package functions

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Lazy builder of a row widget's list: a horizontal layout manager in adapter order. [type] names
 * the lambda body the caller picked; rows use 8.
 */
class ConstantFunction(private val context: Context, private val type: Int) : () -> LinearLayoutManager {
    override fun invoke(): LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
}
