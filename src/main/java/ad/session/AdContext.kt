package ad.session

/** A session as its breaks, adverts and parsers hold it; AbstractSession is the one kind. */
interface AdContext {
    fun snapToPreviousBreak(currentBreak: AdBreak)
}
