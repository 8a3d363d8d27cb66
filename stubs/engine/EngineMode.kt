// Stands in for a renamed OM SDK name of the session owner (whether measurement runs natively or in a web view).
package engine

typealias EngineMode = app.cylalix.adsession.Owner
