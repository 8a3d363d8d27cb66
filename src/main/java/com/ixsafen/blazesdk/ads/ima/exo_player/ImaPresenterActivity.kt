package com.ixsafen.blazesdk.ads.ima.exo_player

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.binding.ImaPresenterBinding

/** The screen the SDK shows IMA ads on: its layout holds the container the ad views go in. */
class ImaPresenterActivity : FragmentActivity() {
    private var binding: ImaPresenterBinding? = null

    /** The screen's binding, inflated on first use. */
    fun viewBinding(): ImaPresenterBinding =
        binding ?: ImaPresenterBinding.inflate(layoutInflater).also { binding = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding().root)
    }
}
