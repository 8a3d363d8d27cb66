// Stands in for the animation library's record of what the user asked the view to do (renamed g_2).
package com.airbnb.lottie;

public enum g_2 {
    PLAY_OPTION
}
