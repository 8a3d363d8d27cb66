package com.ixsafen.ima

/**
 * The SDK's IMA handler: holds the app's delegate, which is asked for ad request customisation and
 * told of ad events and errors.
 */
class ImaHandler(@JvmField val delegate: BlazeIMADelegate?)
