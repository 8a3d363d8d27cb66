/*
 * Robolectric tests of the secure HTTP path, with native calls replaced by
 * ShadowInsideNativeManager. The shadow records what each request handed to the native client and
 * answers with a canned 200 response, body and cookie. The tests read that state back through the
 * shadow's static fields, so each assertion sees the values from the most recent createClient
 * call. They cover YoHttpConnection.secureGet, the request property rules of InsideURLConnection,
 * the ad-protect proxy connection with device info, and the ad blocker detection helpers.
 */
package com.obmelia.communication

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import org.robolectric.RuntimeEnvironment
import com.velnodex.util.net.YoHttpConnection
import com.velnodex.util.net.YoHttpRequest
import com.velnodex.util.net.YoHttpResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

/**
 * Shadows only apply to instrumented classes; listing this package lets the non-SDK native manager
 * be replaced.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowInsideNativeManager::class], instrumentedPackages = ["com.obmelia.communication"])
class CommunicationTest {

    @Test
    fun secureGetGoesThroughTheNativeClient() {
        var response: YoHttpResponse? = null
        // The callback stores the payload; the assertions below expect it to have run before
        // secureGet returned true.
        val ok = YoHttpConnection.secureGet(YoHttpRequest("https://localhost/a.m3u8", "ua")) { response = it.payload }
        assertTrue(ok)
        assertEquals("https://localhost/a.m3u8", ShadowInsideNativeManager.url)
        assertEquals("GET", ShadowInsideNativeManager.method)
        // The native client is expected to receive a Connection: close header among the request
        // headers.
        assertTrue(ShadowInsideNativeManager.headers.contains("Connection: close"))
        assertEquals(200, response!!.status)
        assertEquals("body", String(response!!.content))
        // The shadow's Set-Cookie: k=v header must land in YoHttpConnection's shared cookie
        // manager.
        assertEquals("v", YoHttpConnection.COOKIE_MANAGER.cookieStore.cookies.first { it.name == "k" }.value)
    }

    @Test
    fun requestPropertiesFollowUrlConnectionRules() {
        val connection = InsideURLConnectionFactoryNoContext()
            .getInsideURLConnection(URL("http://localhost/"), InsideURLConnectionFactory.InsideURLConnectionType.DEFAULT)
        // Set replaces earlier values of a key while add appends, as with HttpURLConnection: A
        // ends as [2], B as [1, 2].
        connection.setRequestProperty("A", "1")
        connection.setRequestProperty("A", "2")
        connection.addRequestProperty("B", "1")
        connection.addRequestProperty("B", "2")
        assertEquals(listOf("2"), connection.requestProperties["A"])
        assertEquals(listOf("1", "2"), connection.requestProperties["B"])
        connection.connect()
        // The headers reaching the native client must carry A: 2 and at least the first B value.
        assertTrue(ShadowInsideNativeManager.headers.toList().containsAll(listOf("A: 2", "B: 1")))
        assertEquals(200, connection.responseCode)
        // Both values come from the shadow's raw header array: the status line gives 200 and
        // Set-Cookie gives k=v.
        assertEquals("k=v", connection.getHeaderField("Set-Cookie"))
        try {
            // As with URLConnection, request properties are locked once connected, so this call
            // must throw IllegalStateException.
            connection.setRequestProperty("C", "1")
            throw AssertionError("set after connect")
        } catch (expected: IllegalStateException) {
        }
        // Gives the device a secure ANDROID_ID before the factory that takes the application
        // context is built.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "id")
        // the proxy factory is the one that carries the device info and the RAD bytes
        val proxied = InsideURLConnectionFactoryWithContextAndRAD(RuntimeEnvironment.getApplication(), byteArrayOf(7))
            .getInsideURLConnection(URL("http://localhost/"), InsideURLConnectionFactory.InsideURLConnectionType.AD_PROTECT_WITH_AD_PROXY)
        proxied.connect()
        assertEquals(InsideNativeManager.ConnectionType.AD_PROTECT_WITH_AD_PROXY, ShadowInsideNativeManager.type)
        // The RAD byte array given to the factory, here a single 7, must reach the native client
        // inside the device info.
        assertEquals(7.toByte(), ShadowInsideNativeManager.deviceInfo.mRADFileContents[0])
    }

    @Test
    fun adBlockerDetectionCountsHits() {
        val context = RuntimeEnvironment.getApplication()
        // Installs two fake packages with apk paths through the shadow package manager, for the
        // name scan to find.
        for (name in listOf("org.adaway", "com.example.netguard")) {
            shadowOf(context.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name; sourceDir = "/data/app/$name" }
            })
        }
        val connectivity = context.getSystemService(android.net.ConnectivityManager::class.java)
        // Removes every network from the shadow connectivity manager before detection runs.
        shadowOf(connectivity).clearAllNetworks()
        val detection = InsideAdBlockDetection()
        // Both installed names come back; sorting and then reversing fixes their order for the
        // comparison.
        assertEquals(listOf("org.adaway", "com.example.netguard"), detection.collectBlockerNamesIfAny(context).sorted().reversed())
        // Passive detection is expected to report whatever verdict the native call returns, tried
        // with both values.
        ShadowInsideNativeManager.verdict = InsideAdBlockDetection.DetectionResult.CLEAN
        assertEquals(InsideAdBlockDetection.DetectionResult.CLEAN, detection.detectAdBlockerEnabledPassive(context))
        ShadowInsideNativeManager.verdict = InsideAdBlockDetection.DetectionResult.BLOCKING
        assertEquals(InsideAdBlockDetection.DetectionResult.BLOCKING, detection.detectAdBlockerEnabledPassive(context))
    }
}
