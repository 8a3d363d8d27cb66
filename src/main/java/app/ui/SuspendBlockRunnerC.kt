package app.ui

/**
 * @param block 실행할 suspend 함수 블록
 */
internal suspend fun SuspendBlockRunnerC(block: suspend () -> Unit) {
    // Runs the block in the caller's coroutine, with no context switch and no catching.
    block()
}
