package task.continuation

/** What the host's parameters name to hand its work on; no file calls a member of it. */
interface Dispatcher
