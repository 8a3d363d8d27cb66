// Stand-in for the OM SDK's ad session types (AdSession, its configuration and context, owners,
// partner, verification scripts, AdEvents). A plain measurement stand-in: a session keeps its ad
// view, whether it runs, and the events it was told, in order.
package com.iab.omid.library.ninecomau.adsession

import android.view.View
import java.net.URL

enum class Owner { NATIVE, JAVASCRIPT, NONE }

class Partner private constructor(val name: String, val version: String) {
    companion object {
        @JvmStatic fun createPartner(name: String, version: String) = Partner(name, version)
    }
}

class VerificationScriptResource private constructor(val vendorKey: String?, val resourceUrl: URL, val parameters: String?) {
    companion object {
        @JvmStatic
        fun createVerificationScriptResourceWithParameters(vendorKey: String?, resourceUrl: URL, parameters: String?) =
            VerificationScriptResource(vendorKey, resourceUrl, parameters)
    }
}

class AdSessionConfiguration private constructor(val impressionOwner: Owner, val videoEventsOwner: Owner, val isolateVerificationScripts: Boolean) {
    companion object {
        @JvmStatic
        fun createAdSessionConfiguration(impressionOwner: Owner, videoEventsOwner: Owner, isolateVerificationScripts: Boolean) =
            AdSessionConfiguration(impressionOwner, videoEventsOwner, isolateVerificationScripts)
    }
}

class AdSessionContext private constructor(val partner: Partner, val omidJsScriptContent: String?, val verificationScriptResources: List<VerificationScriptResource>, val customReferenceData: String?) {
    companion object {
        @JvmStatic
        fun createNativeAdSessionContext(partner: Partner, omidJsScriptContent: String?, verificationScriptResources: List<VerificationScriptResource>, customReferenceData: String?) =
            AdSessionContext(partner, omidJsScriptContent, verificationScriptResources, customReferenceData)
    }
}

class AdSession private constructor(val configuration: AdSessionConfiguration, val context: AdSessionContext) {
    var adView: View? = null; private set
    var started = false; private set
    var finished = false; private set
    val events = ArrayList<String>()

    fun registerAdView(view: View?) { adView = view }
    fun start() { started = true }
    fun finish() { finished = true }

    companion object {
        /**
         * A session is made even when Omid is not active. The OM SDK throws an
         * IllegalStateException if this is called before activation.
         */
        @JvmStatic
        fun createAdSession(configuration: AdSessionConfiguration, context: AdSessionContext) = AdSession(configuration, context)
    }
}

class AdEvents private constructor(private val session: AdSession?) {
    fun impressionOccurred() { session?.events?.add("impression") }

    companion object {
        /**
         * A null session is accepted and its events are dropped, and impressionOccurred records
         * even before start or after finish. In all three cases the OM SDK throws instead.
         */
        @JvmStatic fun createAdEvents(session: AdSession?) = AdEvents(session)
    }
}
