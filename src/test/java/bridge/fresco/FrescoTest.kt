/*
 * Checks the case table used to switch on ImageCacheControl: of its four constants, only the
 * fourth in declaration order maps to a case, 1, and the other three map to 0.
 */
package bridge.fresco

import com.facebook.react.modules.fresco.ImageCacheControl
import org.junit.Assert.assertArrayEquals
import org.junit.Test

class FrescoTest {
    @Test
    fun onlyIfCachedIsTheOneCacheControlWithACase() {
        val cases = ImageCacheControl.values().map { CacheControlSwitchMap.`$SwitchMap$com$facebook$react$modules$fresco$ImageCacheControl`[it.ordinal] }
        assertArrayEquals(intArrayOf(0, 0, 0, 1), cases.toIntArray())
    }
}
