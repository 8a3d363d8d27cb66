// Stands in for the animation library's delegate base class that the view bridge extends (renamed b_2).
package com.airbnb.lottie;

public class b_2 {
}
