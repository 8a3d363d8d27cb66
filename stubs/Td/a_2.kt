// Stands in for Play services' direct task executor (renamed Td.a_2 in this build): runs each
// command on the calling thread.
package Td

import java.util.concurrent.Executor

enum class a_2 : Executor {
    a;

    override fun execute(command: Runnable) = command.run()
}
