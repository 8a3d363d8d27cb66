// Stand-in for Retrofit's executor callback call (renamed in this build): a call whose callbacks run on the executor.
package calls

import java.util.concurrent.Executor

class ExecutorCall(@JvmField val callbackExecutor: Executor, @JvmField val delegate: RemoteCall) : RemoteCall
