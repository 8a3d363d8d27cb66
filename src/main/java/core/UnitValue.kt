package core

/** The unit result value under the name PromiseExtensions uses. */
typealias UnitValue = common.UnitValue
