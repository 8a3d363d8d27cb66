// Stands in for RxJava's RunnableDisposable (renamed): runs the action once when disposed.
package disposables

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class ActionDisposable(run: Runnable) : Disposable by Disposables.fromRunnable(run)
