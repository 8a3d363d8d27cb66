// Stands in for the Open Measurement SDK's session types (renamed): owners, session type, VAST position,
// verification scripts and the native session context.
package app.cylalix.adsession

import app.cylalix.Partner
import java.net.URL

enum class Owner { NATIVE, JAVASCRIPT, NONE }

enum class AdSessionType { HTML, NATIVE }

enum class VastPosition { PREROLL, MIDROLL, POSTROLL, STANDALONE }

class VerificationScriptResource(val vendorKey: String?, val resourceUrl: URL, val parameters: String?)

class NativeAdSessionContext {
    @JvmField var scripts: List<VerificationScriptResource>? = null
    @JvmField var scriptsById: Map<String, VerificationScriptResource>? = null
    @JvmField var partner: Partner? = null
    @JvmField var omidJs: String? = null
    @JvmField var type: AdSessionType? = null
    @JvmField var webUrl: String? = null
}
