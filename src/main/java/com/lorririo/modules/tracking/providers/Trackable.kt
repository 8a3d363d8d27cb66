package com.lorririo.modules.tracking.providers

import com.facebook.react.bridge.ReadableMap
import org.json.JSONException
import java.io.IOException
import java.net.MalformedURLException
import java.net.URISyntaxException

/**
 * Base for one tracking provider. Subclasses keep their creation params and supply start, stop and
 * custom event dispatch.
 */
abstract class Trackable {
    @Throws(MalformedURLException::class)
    abstract fun start()

    @Throws(IOException::class, URISyntaxException::class)
    abstract fun stop()

    /// Params provided when trackable is created
    abstract val params: HashMap<String, Any?>?

    /// Dispatch custom event
    /// - Parameter event: custom event props
    @Throws(IOException::class, URISyntaxException::class, JSONException::class)
    abstract fun dispatch(event: ReadableMap)

    ///  Create trackable object with given params
    /// - Parameter params: params
    constructor(params: HashMap<String, Any?>?)
}
