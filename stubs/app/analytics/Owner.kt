// Stands in for Media3's AnalyticsListener.EventTime (renamed): when and where in the timeline an event happened.
package app.analytics

class Owner(@JvmField val realtimeMs: Long)
