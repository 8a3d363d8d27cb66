// Stands in for the Open Measurement SDK's preconditions (renamed): a finished session takes no more events.
package checks

import app.cylalix.adsession.AdSession

object StringUtils {
    @JvmStatic
    fun checkNotFinished(session: AdSession) {
        if (session.finished) throw IllegalStateException("AdSession is finished")
    }
}
