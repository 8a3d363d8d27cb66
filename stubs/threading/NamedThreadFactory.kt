// Stands in for an image library's thread factory (renamed): names threads and sets their priority.
package threading

import android.os.Process
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(private val name: String, private val priority: Int) : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(r: Runnable): Thread = Thread({
        Process.setThreadPriority(priority)
        r.run()
    }, name + "-" + count.incrementAndGet())
}
