/*
 * Turns Cast SDK objects into nested maps keyed by fixed strings, so that device, session, media
 * and ad state can be passed on as plain maps, lists and values. Each getter builds a new HashMap
 * on every read. Composite getters call the getters of their child objects. A nested object that
 * is null becomes an empty map or list, so the key is still present, and some nullable strings
 * become "". MediaRouter.devices and CastSession.properties are the entry points, and they pull in
 * the lower-level converters.
 */
package com.lorririo.modules.chromecast

import android.support.v7.media.MediaRouter
import com.google.android.gms.cast.AdBreakClipInfo
import com.google.android.gms.cast.AdBreakInfo
import com.google.android.gms.cast.AdBreakStatus
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.VideoInfo
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import org.json.JSONObject

val CastDevice.properties: HashMap<String, Any?>
  get() = hashMapOf(
    "deviceID" to deviceId,
    "deviceVersion" to deviceVersion,
    "friendlyName" to friendlyName,
    "ipAddress" to ipAddress,
    "isOnLocalNetwork" to isOnLocalNetwork,
    "modelName" to modelName,
    "servicePort" to servicePort
  )

/**
 * Keeps only routes whose device type is TV, and returns one property map per route.
 */
val MediaRouter.devices: List<Any>
  get() = routes
    .filter { it.deviceType == MediaRouter.RouteInfo.DEVICE_TYPE_TV }
    .map {
      // Assumes that each TV route's extras carry a CastDevice bundle. A route without one throws
      // here instead of being skipped.
      val device = CastDevice.getFromBundle(it.extras)!!
      val properties = device.properties
      // The getter returned a new map, so adding the route's connection state here changes only
      // this entry and not any shared state.
      properties.put("state", it.connectionState)
      properties
    }

val RemoteMediaClient.properties: HashMap<String, Any?>
  get() {
    // With no media status, the result is {"mediaStatus": {}} rather than a null value.
    val mediaStatus = mediaStatus?.properties ?: emptyMap<String, Any?>()
    return hashMapOf("mediaStatus" to mediaStatus)
  }

val CastSession.properties: HashMap<String, Any?>
  get() {
    val remoteMediaClientProperties = remoteMediaClient?.properties ?: emptyMap<String, Any?>()
    // This is read from the client's current MediaInfo, separately from the mediaInformation
    // nested under mediaStatus. Both appear in the output.
    val mediaMetadataProperties = remoteMediaClient?.mediaInfo?.metadata?.properties ?: emptyMap<String, Any?>()

    return hashMapOf(
      "id" to sessionId,
      "remoteMediaClient" to remoteMediaClientProperties,
      "mediaMetadata" to mediaMetadataProperties
    )
  }

val AdBreakStatus.properties: HashMap<String, Any?>
  get() = hashMapOf(
    "currentAdBreakTime" to currentBreakTimeInMs,
    "currentAdBreakClipTime" to currentBreakClipTimeInMs,
    "adBreakID" to breakId,
    "adBreakClipID" to breakClipId
  )

val AdBreakInfo.properties: HashMap<String, Any?>
  get() = hashMapOf(
    "adBreakID" to id,
    "playbackPosition" to playbackPositionInMs,
    "watched" to isWatched,
    "adBreakClipIDs" to breakClipIds
  )

/**
 * Null title and URLs become empty strings. A clip with no title therefore yields "title" to "",
 * while duration and ID pass through unchanged.
 */
val AdBreakClipInfo.properties: HashMap<String, Any?>
  get() = hashMapOf(
    "adBreakClipID" to id,
    "duration" to durationInMs,
    "title" to (title ?: ""),
    "clickThroughURL" to (clickThroughUrl ?: ""),
    "contentURL" to (contentUrl ?: "")
  )

/**
 * Only the metadata type is exported; the metadata's other fields are not copied.
 */
val MediaMetadata.properties: HashMap<String, Any?>
  get() = hashMapOf(
    "metadataType" to mediaType
  )

val MediaTrack.properties: HashMap<String, Any?>
  get() = hashMapOf(
    "identifier" to id,
    "contentIdentifier" to (contentId ?: ""),
    "contentType" to contentType,
    "type" to type,
    "textSubtype" to subtype,
    "name" to (name ?: "")
  )

val VideoInfo.properties: HashMap<String, Any?>
  get() = hashMapOf(
    "width" to width,
    "height" to height,
    "hdrType" to hdrType
  )

val MediaInfo.properties: HashMap<String, Any?>
  get() {
    val metadataProperties = metadata?.properties ?: emptyMap<String, Any?>()
    // Each list of ad breaks, clips and tracks maps element by element. When a list is null it
    // becomes an empty list, so a MediaInfo with no ad breaks gives "adBreaks" to [].
    val adBreaksProperties = adBreaks?.map { it.properties } ?: emptyList<Any?>()
    val adBreakClipsProperties = adBreakClips?.map { it.properties } ?: emptyList<Any?>()
    val mediaTracksProperties = mediaTracks?.map { it.properties } ?: emptyList<Any?>()
    // hashMap yields a function, so it must be invoked to get the map. Missing custom data becomes
    // an empty map.
    val customDataProperties = customData?.hashMap?.invoke() ?: emptyMap<String, Any?>()

    return hashMapOf(
      "contentID" to contentId,
      "streamType" to streamType,
      "metadata" to metadataProperties,
      "adBreaks" to adBreaksProperties,
      "adBreakClips" to adBreakClipsProperties,
      "streamDuration" to streamDuration,
      "mediaTracks" to mediaTracksProperties,
      "contentType" to contentType,
      "customData" to customDataProperties
    )
  }

val MediaStatus.properties: HashMap<String, Any?>
  get() {
    val mediaInformationProperties = mediaInfo?.properties ?: emptyMap<String, Any?>()
    val videoInfoProperties = videoInfo?.properties ?: emptyMap<String, Any?>()
    val adBreakStatusProperties = adBreakStatus?.properties ?: emptyMap<String, Any?>()
    val customDataProperties = customData?.hashMap?.invoke() ?: emptyMap<String, Any?>()

    return hashMapOf(
      "mediaSessionID" to mediaSessionId,
      "playerState" to playerState,
      "playingAd" to isPlayingAd,
      "idleReason" to idleReason,
      "playbackRate" to playbackRate,
      "mediaInformation" to mediaInformationProperties,
      "streamPosition" to streamPosition,
      "volume" to streamVolume,
      "isMuted" to isMute,
      "currentItemID" to currentItemId,
      "videoInfo" to videoInfoProperties,
      "adBreakStatus" to adBreakStatusProperties,
      "customData" to customDataProperties
    )
  }

/**
 * Exposed as a function-typed property. Each invocation walks the object's keys at that moment and
 * returns a new map.
 */
val JSONObject.hashMap: () -> HashMap<String, String>
  get() = {
    val map = HashMap<String, String>()
    val keys = keys()

    while (keys.hasNext()) {
      val key = keys.next()
      // Every value is read through getString, so the result holds strings only.
      map[key] = getString(key)
    }

    map
  }
