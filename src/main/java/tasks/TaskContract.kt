package tasks

/** Marks the app's task type. */
interface TaskContract
