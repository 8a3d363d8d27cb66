package app.room

/** The text a share chooser sends; callers append to [buffer] before the share. */
class ShareTextStore {
    val buffer: Any = StringBuilder()

    companion object {
        val instance = ShareTextStore()
    }
}

/** What holds a share action (the share click checks only the type). */
interface ShareHandler

/** A dialog button: kind 0 closes the dialog. */
class DialogClickListener(private val kind: Int) : android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface, which: Int) {
        if (kind == 0) dialog.dismiss()
    }
}
