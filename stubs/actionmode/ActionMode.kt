// Stands in for AppCompat's ActionMode and its Callback (renamed).
package actionmode

import android.view.Menu
import android.view.MenuItem

abstract class ActionMode

interface ActionModeCallback {
    fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean

    fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean

    fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean

    fun onDestroyActionMode(mode: ActionMode)
}
