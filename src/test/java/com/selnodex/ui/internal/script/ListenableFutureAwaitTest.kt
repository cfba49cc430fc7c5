/*
 * Checks the await extension on Guava ListenableFutures. It suspends until the future completes,
 * rethrows the failure's own exception, and cancels the future without interrupting it when the
 * waiting coroutine is cancelled.
 */
package com.selnodex.ui.internal.script

import com.google.common.util.concurrent.AbstractFuture
import com.google.common.util.concurrent.SettableFuture
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class ListenableFutureAwaitTest {
    @Test
    fun awaitReturnsTheValue() = runBlocking {
        val future = SettableFuture.create<String>()
        // UNDISPATCHED runs the coroutine at once, so await is already suspended on the pending
        // future when set is called.
        val result = async(start = CoroutineStart.UNDISPATCHED) { future.await() }
        future.set("done")
        assertEquals("done", result.await())
    }

    @Test
    fun awaitThrowsTheFuturesOwnCause() = runBlocking {
        val cause = IllegalStateException("broken")
        val future = SettableFuture.create<String>()
        // The future fails before await is called. Catching IllegalStateException shows that the
        // cause itself is thrown, not a wrapping ExecutionException.
        future.setException(cause)
        try {
            future.await()
            fail()
        } catch (e: IllegalStateException) {
            assertEquals("broken", e.message)
        }
    }

    @Test
    fun cancellingTheCoroutineCancelsTheFutureWithoutInterrupting() = runBlocking {
        var interrupted = false
        val future = object : AbstractFuture<String>() {
            override fun interruptTask() {
                interrupted = true
            }
        }
        // Unconfined runs the coroutine in place until it suspends in await, so the cancel below
        // reaches a coroutine that is already waiting on the future.
        val waiting = async(Dispatchers.Unconfined) { future.await() }
        waiting.cancel()
        assertTrue(future.isCancelled)
        // AbstractFuture calls interruptTask only when cancel is asked to interrupt, so false here
        // shows the future was cancelled without interruption.
        assertFalse(interrupted)
    }
}
