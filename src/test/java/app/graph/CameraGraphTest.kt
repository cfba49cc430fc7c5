/*
 * Tests the coroutine side of the camera graph. Each continuation on CameraComponents, and
 * openStream, suspends on the deferred the fake device returns, then yields that deferred's value
 * or rethrows its failure. CameraStartup hands one startup result or failure to both startup and
 * collect. Further tests check that resetting a CaptureSession fails every pending request, that
 * FrameCallback posts its work to the handler's executor, and that TaskDispatcher's scope runs on
 * its executor and supervises its children. The last test checks CameraBundle's null check.
 */
package app.graph

import app.camera.CameraConfig
import app.capture.CaptureOptions
import app.capture.CaptureSettings
import app.frame.FrameMetadata
import app.result.ResultCallback
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowCaptureResult

/**
 * Robolectric supplies the Android classes, including the CaptureResult that ShadowCaptureResult
 * creates.
 */
@RunWith(RobolectricTestRunner::class)
class CameraGraphTest {
   // The device: every call answers with the deferred it keeps under the call's name.
   private val answers = mutableMapOf<String, CompletableDeferred<Any?>>()

   /**
    * Each call stores a fresh deferred under its name, replacing any earlier one, so answers holds
    * the deferred of the latest call for each name.
    */
   private fun answer(name: String) = CompletableDeferred<Any?>().also { answers[name] = it }

   /**
    * Every device method ignores its arguments and only reports that it was called.
    */
   private val device = object : RequestControl {
      override fun applyParameters(parameters: Map<String, Any?>, request: CaptureRequest, callback: ResultCallback) = answer("apply")

      override fun captureSession(
         inputs: List<Any?>, outputs: List<Any?>, extras: List<Any?>,
         settings: CaptureSettings, options: CaptureOptions, timeoutMillis: Long
      ) = answer("capture")

      override fun configureStreams(sessions: List<Any?>, outputConfigs: List<Any?>, surfaces: MutableList<Any?>) = answer("configure")

      override fun openSession(request: SessionRequest, extras: Map<String, Any?>) = answer("open")
   }

   /**
    * Stream index 2 is stored as "stream2".
    */
   private val graph = CameraComponents(device, object : CameraStreams {
      override fun openAsync(streamIndex: Int) = answer("stream$streamIndex")
   })

   @Test
   fun eachContinuationWaitsForItsDeferredAndReturnsItsValue() = runBlocking {
      // Each name must match the key the fake device stores for that call, or getValue below
      // throws.
      val calls: List<Pair<String, suspend () -> Any?>> = listOf(
         "apply" to { graph.applyParametersContinuation(emptyMap(), CaptureRequest(), object : ResultCallback {}) },
         "capture" to { graph.captureSessionContinuation(emptyList(), emptyList(), emptyList(), CaptureSettings(), CaptureOptions(), 100L) },
         "configure" to { graph.configureStreamsContinuation(emptyList(), emptyList(), mutableListOf()) },
         "open" to { graph.openSessionContinuation(SessionRequest(), emptyMap()) },
         "stream2" to { openStream(graph, 2) }
      )
      for ((name, call) in calls) {
         // UNDISPATCHED runs the call on this thread up to its first suspension. By the next line,
         // the deferred is therefore already in answers and the call is waiting on it. Under
         // runBlocking's single thread, a default start would not have run the call yet, and
         // getValue would throw.
         val waiting = async(start = CoroutineStart.UNDISPATCHED) { call() }
         assertFalse(name, waiting.isCompleted)
         // For example, "apply" is completed with "apply done", which the continuation must return
         // unchanged.
         answers.getValue(name).complete("$name done")
         assertEquals("$name done", waiting.await())
      }
   }

   @Test
   fun continuationsRethrowTheDeviceFailure() = runBlocking {
      val waiting = async(start = CoroutineStart.UNDISPATCHED) {
         // runCatching turns the rethrown failure into a Result, so await returns it instead of
         // throwing into runBlocking.
         runCatching { graph.openSessionContinuation(SessionRequest(), emptyMap()) }
      }
      answers.getValue("open").completeExceptionally(IllegalStateException("device lost"))
      assertEquals("device lost", waiting.await().exceptionOrNull()!!.message)
   }

   @Test
   fun collectWaitsForStartupsBindAndFailsWithIt() = runBlocking {
      val bound = CompletableDeferred<Any?>()
      // The startup block suspends until bound completes.
      val components = CameraStartup { bound.await() }
      // The collector starts before any startup runs and must wait for it rather than finish
      // early.
      val collected = async(start = CoroutineStart.UNDISPATCHED) { components.collectCoroutine() }
      val started = async(start = CoroutineStart.UNDISPATCHED) { components.startupCoroutine() }
      assertFalse(collected.isCompleted)
      bound.complete("bound")
      // Startup and collector get the same value from the one block.
      assertEquals("bound", started.await())
      assertEquals("bound", collected.await())

      val failing = CameraStartup { throw IllegalStateException("no camera") }
      // The collector is again waiting before the startup runs, and receives the startup's
      // exception.
      val collectedFailure = async(start = CoroutineStart.UNDISPATCHED) { runCatching { failing.collectCoroutine() } }
      assertEquals("no camera", runCatching { failing.startupCoroutine() }.exceptionOrNull()!!.message)
      assertEquals("no camera", collectedFailure.await().exceptionOrNull()!!.message)
   }

   @Test
   fun resetFailsEveryPendingRequestWithCode3() = runBlocking {
      val session = CaptureSession()
      // Three requests, each with its own uncompleted deferred.
      val requests = List(3) { CaptureSession.PendingCapture(CaptureRequest(), CompletableDeferred()) }
      session.pending.addAll(requests)
      // Reset empties the queue and fails each request's deferred with a CaptureRequestException
      // carrying code 3.
      session.resetCaptureCoroutine()
      assertTrue(session.pending.isEmpty())
      for (request in requests) {
         try {
            request.result.await()
            fail()
         } catch (e: CaptureRequestException) {
            assertEquals(3, e.code)
            assertEquals("Capture request is cancelled due to a reset", e.message)
         }
      }
      // Reset must not leave the session's mutex held.
      assertFalse(session.mutex.isLocked)
   }

   @Test
   fun frameFutureCompletesOnceItsTaskHasRunOnTheHandlersDispatcher() {
      // The executor only queues tasks, so the test decides when the frame work runs.
      val queued = ArrayList<Runnable>()
      val handler = object : FrameHandler {
         override val dispatcher = Executor { queued.add(it) }
         override fun onFrame(context: FrameContext) = context
      }
      val frame = FrameMetadata(ShadowCaptureResult.newCaptureResult())
      @Suppress("UNCHECKED_CAST")
      val future = FrameCallback(handler, false).invoke(frame) as ListenableFuture<Any?>
      assertFalse(future.isDone)
      // invoke posts exactly one task, and the future stays pending until that task runs.
      assertEquals(1, queued.size)
      queued.single().run()
      val context = future.get() as FrameContext
      // The context carries the same frame metadata and handler objects that were passed in, not
      // copies.
      assertSame(frame, context.frameMetadata)
      assertSame(handler, context.handler)
   }

   @Test
   fun taskDispatcherScopeRunsOnItsExecutorAndSupervisesItsChildren() = runBlocking {
      // The single thread has a fixed name, so a block's thread name shows whether it ran on this
      // executor.
      val background = Executors.newSingleThreadExecutor { Thread(it, "graph-background") }
      val errors = ArrayList<Throwable>()
      // The handler may be called from the background thread, so errors is touched only under its
      // lock.
      val outer = CoroutineScope(Job() + CoroutineExceptionHandler { _, e -> synchronized(errors) { errors.add(e) } })
      val dispatcher = TaskDispatcher(outer, background, Dispatchers.Unconfined)
      try {
         // The child's failure reaches the outer handler without cancelling the scope; the
         // following async still runs and returns.
         val failed = dispatcher.scope.launch { throw IllegalStateException("child failed") }
         failed.join()
         val thread = dispatcher.scope.async { Thread.currentThread().name }
         assertEquals("graph-background", thread.await())
         assertEquals(listOf("child failed"), synchronized(errors) { errors.map { it.message } })

         // The scope is a child of the given one: cancelling that stops it.
         val running = dispatcher.scope.launch { CompletableDeferred<Unit>().await() }
         outer.cancel()
         // Cancellation marks child jobs as cancelled at once, so the check needs no wait.
         assertTrue(running.isCancelled)
      } finally {
         // Runs even on failure, so no coroutine or background thread outlives the test.
         dispatcher.scope.cancel()
         background.shutdown()
      }
   }

   @Test
   fun cameraBundleThrowsForANullStreamConfig() {
      assertThrows(NullPointerException::class.java) { CameraBundle(CameraConfig(), null) }
   }
}
