/*
 * Checks that two SDK enums written to a parcel come back as the same constants. The creators
 * throw on an unknown name and build arrays of the size asked for.
 */
package app.parcel

import android.os.Parcel
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelTest {
    @Test
    fun enumsComeBackFromAParcelByName() {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(BlazePlayerType.MOMENTS, 0)
        parcel.writeParcelable(BlazeCTAActionType.WEB, 0)
        // Rewinding to position 0 lets the reads start from the first value written.
        parcel.setDataPosition(0)
        // readParcelable finds each type's creator through this class loader.
        val loader = javaClass.classLoader
        assertEquals(BlazePlayerType.MOMENTS, parcel.readParcelable<BlazePlayerType>(loader))
        assertEquals(BlazeCTAActionType.WEB, parcel.readParcelable<BlazeCTAActionType>(loader))
        parcel.recycle()
    }

    @Test
    fun anUnknownNameFails() {
        val parcel = Parcel.obtain()
        // A raw string is written where a creator reads the name; "LIVE" matches no constant, so
        // createFromParcel throws IllegalArgumentException.
        parcel.writeString("LIVE")
        parcel.setDataPosition(0)
        assertThrows(IllegalArgumentException::class.java) { DelegateEnumCreator().createFromParcel(parcel) }
        // newArray returns an array of the requested size.
        assertEquals(3, ModelEnumCreator().newArray(3).size)
    }
}
