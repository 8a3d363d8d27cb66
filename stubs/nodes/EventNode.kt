// Stands in for a renamed library node built from an event builder.
package nodes

import expression.EventBuilder

class EventNode(val builder: EventBuilder)
