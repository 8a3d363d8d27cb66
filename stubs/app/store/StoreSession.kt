// Stands in for Brightcove's offline store session (renamed): the data-store handle a store works through.
package app.store

class StoreSession
