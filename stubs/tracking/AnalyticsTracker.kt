// Stand-in for the analytics tracking SDK's tracker class that the app names in its configuration.
package tracking

class AnalyticsTracker
