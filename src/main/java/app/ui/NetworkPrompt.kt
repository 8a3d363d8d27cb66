package app.ui

import android.content.Context
import android.widget.Toast
import com.lorririo.R

/** Tells the user that the content cannot load because the device is offline. */
fun Context.promptNoInternetConnection() {
    Toast.makeText(this, R.string.blaze_no_internet_connection, Toast.LENGTH_SHORT).show()
}
