package app.binding

/** The IMA presenter screen's view binding, under the name the ad-view provider reads it by. */
typealias ImaPresenterBinding = databinding.BlazeLayoutActivityImaPresenterBinding
