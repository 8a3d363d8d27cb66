/*
 * Base for contracts that build a launch Intent from an input and parse a result code and Intent
 * back; synchronous results default to null.
 */
package app.contract

import android.content.Intent
import androidx.fragment.app.I_2
import app.interop.ImageRequestFactory

abstract class ResultContract {

    abstract fun createIntent(context: I_2, input: Any?): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?

    open fun getSynchronousResult(context: I_2, input: Any?): ImageRequestFactory? {
        return null
    }
}
