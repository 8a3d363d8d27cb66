package app.binding

/** The videos player page binding, under the name some page code imports it by. */
typealias PlayerControlsBinding = databinding.PlayerControlsBinding
