// Stands in for a renamed SDK engine mode: whether measurement runs natively or in a web view.
package engine

enum class EngineMode { NATIVE, WEB }
