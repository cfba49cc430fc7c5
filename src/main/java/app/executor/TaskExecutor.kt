package app.executor

import java.util.concurrent.Executor

/** Runs tasks on the given executor. */
class TaskExecutor(executor: Executor) : Executor by executor
