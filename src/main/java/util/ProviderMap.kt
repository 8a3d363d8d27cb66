package util

import app.http.CdnProvider

/** The known CDNs' header rules, by CDN name. */
class ProviderMap : HashMap<String, CdnProvider>()
