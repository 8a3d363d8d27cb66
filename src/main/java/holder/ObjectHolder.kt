package holder

/** The app's value holder; kind 2 is the proxy's slot for the manifest response. */
typealias ObjectHolder = app.wrapper.ObjectHolder
