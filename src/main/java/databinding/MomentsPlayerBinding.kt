package databinding

/** The moments page binding, under the name the adapter imports it by. */
typealias MomentsPlayerBinding = binding.MomentsPlayerBinding
