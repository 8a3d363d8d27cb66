package app.ui

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

/** A short tick on devices that can vibrate. */
fun Context.triggerHapticFeedback() {
    val vibrator = getSystemService(Vibrator::class.java) ?: return
    if (!vibrator.hasVibrator()) return
    vibrator.vibrate(VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE))
}
