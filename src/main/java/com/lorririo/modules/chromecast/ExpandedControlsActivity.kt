package com.lorririo.modules.chromecast

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * The full-screen controller of the media being cast, opened from the cast notification.
 */
class ExpandedControlsActivity : ExpandedControllerActivity()
