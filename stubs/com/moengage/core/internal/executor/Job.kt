// Stand-in for MoEngage SDK's executor Job: a named unit of SDK work.
package com.moengage.core.internal.executor

class Job(val tag: String, val isSynchronous: Boolean, val runnable: () -> Unit)
