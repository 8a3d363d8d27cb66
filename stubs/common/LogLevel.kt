// Stands in for NPAW Youbora's log level under the adapters' package name.
package common

typealias LogLevel = logging.LogLevel
