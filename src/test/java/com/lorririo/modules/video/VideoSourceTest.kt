/*
 * Builds a video Source from a JS-style map and checks that each getter reads its value from the
 * matching nested map, returning null when that map, its key or the whole source map is absent.
 */
package com.lorririo.modules.video

import com.facebook.react.bridge.JavaOnlyMap
import com.lorririo.modules.video.VideoView.Source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class VideoSourceTest {
    @Test
    fun drmLicenseAndSsaiParamsComeFromTheirNestedMapsOrAreNull() {
        val source = Source(JavaOnlyMap().apply {
            putString("referenceId", "ref-1")
            putMap("licenses", JavaOnlyMap().apply { putString("license_url", "https://drm.example/l") })
            putMap("ssai", JavaOnlyMap())
        })
        assertEquals("ref-1", source.getReferenceId())
        assertEquals("https://drm.example/l", source.getDrmLicenseUrl())
        // The ssai map is there without postfixParams; no vmap at all.
        assertNull(source.getPostfixParams())
        assertNull(source.getVmap())
        assertNull(Source(null).getDrmLicenseUrl())
    }
}
