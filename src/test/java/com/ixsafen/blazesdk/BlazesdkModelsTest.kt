/*
 * Robolectric tests for Parcelable models. Each writes a style or enum value into an Android
 * Parcel, rewinds it and reads it back through CREATOR or createFromParcel, then compares the
 * result. The style test also checks the default header and description text sizes and resolves
 * the header color resource against the test application's resources. Each test obtains its own
 * Parcel.
 */
package com.ixsafen.blazesdk

import android.app.Application
import android.os.Parcel
import com.ixsafen.blazesdk.analytics.enums.AudioState
import com.ixsafen.blazesdk.analytics.enums.ConnectionType
import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideInstructionStyle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlazesdkModelsTest {

    @Test
    fun firstTimeSlideStyleDefaultsSurviveParcel() {
        val style = BlazeFirstTimeSlideInstructionStyle(
            headerText = BlazeFirstTimeSlideInstructionStyle.createHeaderTextStyle(),
            descriptionText = BlazeFirstTimeSlideInstructionStyle.createDescriptionTextStyle(),
            iconDrawableResId = 7,
            isVisible = false,
        )
        // Resources come from the Robolectric application so the style's color resource id can be
        // turned into an ARGB value; opaque white is expected.
        val resources = RuntimeEnvironment.getApplication().resources
        assertEquals(22f, style.headerText.textSize)
        assertEquals(16f, style.descriptionText.textSize)
        assertEquals(0xFFFFFFFF.toInt(), resources.getColor(style.headerText.textColorResId, null))

        val parcel = Parcel.obtain()
        style.writeToParcel(parcel, 0)
        // The read position must return to the start before reading; otherwise createFromParcel
        // would begin after the written data.
        parcel.setDataPosition(0)
        assertEquals(style, BlazeFirstTimeSlideInstructionStyle.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }

    @Test
    fun enumsParcelByConstantName() {
        val parcel = Parcel.obtain()
        ConnectionType.CELLULAR.writeToParcel(parcel, 0)
        AudioState.MUTE.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // An enum is written as its constant name string, so a plain readString returns
        // "CELLULAR". After that read, the next value in the parcel is AudioState's name.
        assertEquals("CELLULAR", parcel.readString())
        assertEquals(AudioState.MUTE, AudioState.createFromParcel(parcel))
        parcel.recycle()
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownEnumNameInParcelThrows() {
        val parcel = Parcel.obtain()
        // The name read back must match a constant exactly. "Mute" differs in case from MUTE, so
        // reading it is expected to throw IllegalArgumentException.
        parcel.writeString("Mute")
        parcel.setDataPosition(0)
        AudioState.createFromParcel(parcel)
    }
}
