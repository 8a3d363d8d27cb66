/*
 * Gives the fragment its view by inflating the chromecast control layout, using the container for
 * layout parameters without attaching to it.
 */
package app.chromecast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.D_2
import com.lorririo.R

class ChromecastFragment : D_2() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.chromecast_control_component, container, false)
    }
}
