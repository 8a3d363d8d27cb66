package com.ixsafen.blazesdk.ads.ima.exo_player

import ad.session.MultiplexListener
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import app.binding.ImaPresenterBinding
import com.ixsafen.blazesdk.ads.ima.models.args.ImaPresenterActivityArgs
import com.ixsafen.blazesdk.shared.BlazeSDK
import ima.presenter.PresenterBindingInflater
import ima.presenter.PresenterLifecycleCoroutine
import ima.presenter.PresenterStartCoroutine
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The screen the SDK shows IMA ads on: a player view playing the ad of its args with the SDK's IMA
 * handler; it closes when all ads are done, on an ad error, or when there is nothing to play.
 */
class ImaPresenterActivity : FragmentActivity() {
    private var binding: ImaPresenterBinding? = null
    private val scope = MainScope()

    /** The screen's binding, inflated on first use. */
    fun viewBinding(): ImaPresenterBinding =
        binding ?: PresenterBindingInflater.inflate(layoutInflater).also { binding = it }

    /** What the screen plays, from the intent that started it. */
    val args: ImaPresenterActivityArgs? by lazy {
        if (Build.VERSION.SDK_INT > 33) {
            intent.getParcelableExtra(ARGS_KEY, ImaPresenterActivityArgs::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(ARGS_KEY) as? ImaPresenterActivityArgs
        }
    }

    /** The screen's presenter, made on first use with the IMA handler ads are on with. */
    val viewModelLazy: Lazy<ImaPresenterViewModel> = lazy { ImaPresenterViewModel(BlazeSDK.imaHandler, args) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding().root)
        scope.launch { PresenterStartCoroutine(this@ImaPresenterActivity).run() }
        scope.launch { PresenterLifecycleCoroutine(this@ImaPresenterActivity).run() }
    }

    /** Loads the ad into the player view; with nothing to play the screen closes. */
    suspend fun prepare() {
        // The ad views go in this screen's player view overlay (the listener's ad-view-group callback).
        val player = viewModelLazy.value.loadPlayer(this, MultiplexListener(this, 0))
        if (player == null) finish() else viewBinding().playerView.player = player
    }

    override fun onDestroy() {
        scope.cancel()
        if (viewModelLazy.isInitialized()) viewModelLazy.value.clear()
        super.onDestroy()
    }

    companion object {
        /** The intent extra the screen's args come in. */
        const val ARGS_KEY = "ima_presenter_activity_args"
    }
}
