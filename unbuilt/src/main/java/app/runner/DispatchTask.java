/*
 * Runs one deferred action on a target object, chosen from many unrelated actions by the kind code
 * given at construction. Each case casts the target to the type it expects, so a kind paired with
 * the wrong target fails with a ClassCastException when run. An instance can be posted to a
 * handler, view or executor. The status poller and auto-scroller cases repost the same instance to
 * keep running. Kind 10 uses drainQueue to empty a shared serial queue, with only one worker at a
 * time.
 */
package app.runner;

import scheduling.DelayedCancel;

import flowcontrol.FlowControlUpdate;

import views.ViewStore;

import polling.StatusPoller;

import bytes.Buffer;
import bytes.Sink;

import common.Assertions;
import common.CancelableRunnable;
import common.SerialQueue;

import android.os.Handler;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.compose.ui.platform.AndroidComposeView;

import records.HeaderBundle;

import results.ResultCallback2;

import calls.PendingCall;

import clock.Clock;

import com.bumptech.glide.RequestManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.util.concurrent.ListenableFuture;

import drag.DragHelper;

import drawables.AnimatedDrawable;

import handlers.Callback;

import holders.ResettableHolder;
import holders.SubchannelRef;

import lifecycle.StopListener;

import listeners.Listener;
import listeners.ListenerHolder;

import logging.Logs;

import monitor.IdleMonitor;

import rpc.HeaderKey;
import rpc.Status;
import rpc.Trailers;

import presenter.Presenter;

import scroll.AutoScroller;
import scroll.ScrollState;

import transport.ErrorHandler;
import transport.StreamWriter;

import watchdog.Watchdog;

import channel.ChannelState;
import channel.ClientCallHolder;
import channel.ClientStream;
import channel.ClientTransport;
import channel.FlowWindow;
import channel.FrameContext;
import channel.Headers;
import channel.KeepAliveManager;
import channel.ManagedChannelHolder;
import channel.ManagedChannelImpl;
import channel.ManagedTransport;
import channel.PendingStream;
import channel.ReadyNotifier;
import channel.ShutdownTask;
import channel.Subchannel;
import channel.SubchannelHolder;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.WeakHashMap;
import java.util.logging.Level;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The kind picks the branch in run, and the target must have the type that branch casts it to.
     */
    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always builds kind 19, which only asserts that the channel reached through channelState has
     * been shut down.
     */
    public DispatchTask(ChannelState channelState, Status status) {
        this.kind = 19;
        this.target = channelState;
    }

    /**
     * Runs queued tasks in order until the queue is empty, holding the queue lock only to poll and
     * to change state, so tasks themselves run without it. On the first pass it claims the queue
     * by setting state 4 and bumping generation; if another worker already holds the queue, the
     * call returns at once. The interrupt flag is cleared before each task so one task's interrupt
     * does not reach the next, and it is restored when draining stops, whether normally or by a
     * throw.
     */
    public void drainQueue() {
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                ArrayDeque<Runnable> arrayDeque = ((SerialQueue) this.target).queue;
                Runnable runnable;
                synchronized (arrayDeque) {
                    if (!started) {
                        SerialQueue serialQueue = (SerialQueue) this.target;
                        // 4: a worker is already running
                        if (serialQueue.state == 4) {
                            break;
                        }
                        serialQueue.generation++;
                        serialQueue.state = 4;
                        started = true;
                    }
                    runnable = (Runnable) ((SerialQueue) this.target).queue.poll();
                    // An empty queue is marked idle inside the lock, so the next drainQueue call
                    // can claim the queue again.
                    if (runnable == null) {
                        // 1: idle
                        ((SerialQueue) this.target).state = 1;
                        break;
                    }
                }
                interrupted |= Thread.interrupted();
                try {
                    // A RuntimeException from a task is logged and the loop moves on. An Error
                    // ends the drain and reaches run.
                    runnable.run();
                } catch (RuntimeException e) {
                    Logs.error("SequentialExecutor", "Exception while executing runnable " + runnable, e);
                }
            }
        } catch (Throwable th) {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            throw th;
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SheetSettleTask sheetSettleTask = (SheetSettleTask) this.target;
                sheetSettleTask.pending = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) sheetSettleTask.sheet;
                DragHelper dragHelper = bottomSheetBehavior.M;
                // Keeps stepping the settle while the drag helper reports motion. Otherwise the
                // target state is applied only when L equals 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    sheetSettleTask.settle(sheetSettleTask.targetState);
                    return;
                } else if (bottomSheetBehavior.L == 2) {
                    bottomSheetBehavior.B(sheetSettleTask.targetState);
                    return;
                } else {
                    return;
                }
            case 1:
                ListenerHolder listenerHolder = (ListenerHolder) this.target;
                ArrayList swapped;
                // Swaps active and pending under the lock so that dispatch and clear run outside
                // it, on the list just taken. The loop bound is that list's size at the swap.
                synchronized (listenerHolder.lock) {
                    ListenerHolder listenerHolder2 = (ListenerHolder) this.target;
                    ArrayList arrayList = (ArrayList) listenerHolder2.active;
                    swapped = (ArrayList) listenerHolder2.pending;
                    listenerHolder2.active = swapped;
                    listenerHolder2.pending = arrayList;
                }
                int size = swapped.size();
                for (int i = 0; i < size; i++) {
                    ((Callback) ((Listener) ((ArrayList) ((ListenerHolder) this.target).active).get(i))).dispatch();
                }
                ((ArrayList) ((ListenerHolder) this.target).active).clear();
                return;
            case 2:
                StatusPoller statusPoller = (StatusPoller) this.target;
                LinkedHashSet set = StatusPoller.REGISTERED;
                statusPoller.refresh();
                // Reposts itself every 1000 ms while running is true. Clearing running ends the
                // chain after the next refresh.
                if (statusPoller.running) {
                    statusPoller.handler.postDelayed(this, 1000L);
                }
                return;
            case 3:
                ((ResultCallback2) this.target).invoke(null);
                return;
            case 4:
                AndroidComposeView androidComposeView = (AndroidComposeView) this.target;
                // Removes any other posting of this task first, so at most one remains queued.
                androidComposeView.removeCallbacks(this);
                MotionEvent motionEvent = androidComposeView.H0;
                if (motionEvent != null) {
                    // tool type 3 is a mouse
                    boolean isMouse = motionEvent.getToolType(0) == 3;
                    int actionMasked = motionEvent.getActionMasked();
                    // For a mouse, nothing is resent after ACTION_UP (1) or ACTION_HOVER_EXIT
                    // (10). For other tools, nothing is resent only after ACTION_UP. Hover-move
                    // (7) and hover-enter (9) are passed as 7, and any other action as 2.
                    if (isMouse ? !(actionMasked == 1 || actionMasked == 10) : actionMasked != 1) {
                        ((AndroidComposeView) this.target).E(motionEvent, (actionMasked == 7 || actionMasked == 9) ? 7 : 2, ((AndroidComposeView) this.target).I0, false);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                AutoScroller autoScroller = (AutoScroller) this.target;
                View view = autoScroller.view;
                ScrollState scrollState = autoScroller.state;
                // Runs once per animation frame while running is true. The first frame stamps the
                // start and last times. Later frames stop once endTime plus duration has passed,
                // or when the list can no longer scroll.
                if (autoScroller.running) {
                    if (autoScroller.needsStart) {
                        autoScroller.needsStart = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scrollState.startTime = currentAnimationTimeMillis;
                        scrollState.endTime = -1L;
                        scrollState.lastTime = currentAnimationTimeMillis;
                        scrollState.velocity = 0.5f;
                    }
                    if ((scrollState.endTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scrollState.endTime + scrollState.duration) || !autoScroller.canScroll()) {
                        autoScroller.running = false;
                        return;
                    }
                    // A synthetic ACTION_CANCEL (3) is sent once, so the view ends any touch
                    // gesture in progress before the programmatic scrolling.
                    if (autoScroller.needsCancel) {
                        autoScroller.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        view.onTouchEvent(obtain);
                        obtain.recycle();
                    }
                    // A lastTime of 0 means the start stamp never ran. The block above sets it
                    // whenever needsStart is set.
                    if (scrollState.lastTime == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                    float interpolate = scrollState.interpolate(currentAnimationTimeMillis2);
                    // The step is elapsed × (4v − 4v²) × scale for the interpolated value v. With
                    // v = 0.5, 16 ms elapsed and a scale of 2, that is 16 × 1 × 2 = 32 px. The
                    // factor is 0 at v = 0 and v = 1 and peaks at v = 0.5.
                    float falloff = (-4.0f) * interpolate * interpolate;
                    long elapsed = currentAnimationTimeMillis2 - scrollState.lastTime;
                    scrollState.lastTime = currentAnimationTimeMillis2;
                    autoScroller.list.scrollListBy((int) (elapsed * ((4.0f * interpolate) + falloff) * scrollState.scale));
                    WeakHashMap animators = ViewStore.animators;
                    // Reposting here keeps the loop going, and returning without reposting is what
                    // ends it.
                    view.postOnAnimation(this);
                    return;
                }
                return;
            case 6:
                View view2 = (View) this.target;
                ((InputMethodManager) view2.getContext().getSystemService("input_method")).showSoftInput(view2, 1);
                return;
            case 7:
                // The whole check holds the monitor's lock, and armed is cleared first. If more
                // than 2000 clock units have passed since lastTime, the watchdog is started, or
                // its stop listener is notified if the watchdog is already stopped. Otherwise the
                // check is scheduled again.
                synchronized ((IdleMonitor) this.target) {
                    ((IdleMonitor) this.target).armed = false;
                    if (((Clock) ((IdleMonitor) this.target).clock).now() - ((IdleMonitor) this.target).lastTime > 2000) {
                        Watchdog watchdog = (Watchdog) ((IdleMonitor) this.target).watchdog;
                        if (watchdog.stopped) {
                            StopListener listener = watchdog.listener;
                            if (listener != null) {
                                listener.onStop();
                            }
                        } else {
                            watchdog.start();
                        }
                    } else {
                        ((IdleMonitor) this.target).scheduleCheck();
                    }
                }
                return;
            case 8:
                ((TextInputLayout) this.target).d.requestLayout();
                return;
            case 9:
                DelayedCancel delayedCancel = (DelayedCancel) this.target;
                // getAndSet(null) gives a non-null value to only one caller. The handler callback
                // is therefore removed at most once, and only while the runnable is still marked
                // as scheduled.
                if (((CancelableRunnable) delayedCancel.runnable).scheduled.getAndSet(null) != null) {
                    ((Handler) delayedCancel.handler).removeCallbacks((CancelableRunnable) delayedCancel.runnable);
                    return;
                }
                return;
            case 10:
                try {
                    drainQueue();
                    return;
                } catch (Error e) {
                    synchronized (((SerialQueue) this.target).queue) {
                        ((SerialQueue) this.target).state = 1;
                        throw e;
                    }
                }
            case 11:
                AnimatedDrawable animatedDrawable = (AnimatedDrawable) this.target;
                // Drops this pending callback from the drawable's schedule, then requests a
                // redraw.
                animatedDrawable.unscheduleSelf(this);
                animatedDrawable.invalidateSelf();
                return;
            case 12:
                ((ListenableFuture) this.target).cancel(true);
                return;
            case 13:
                ResettableHolder resettableHolder = (ResettableHolder) this.target;
                resettableHolder.callback = null;
                resettableHolder.pending = null;
                return;
            case 14:
                androidx.media.a_2 connectionRecord = (androidx.media.a_2) this.target;
                connectionRecord.f.d.remove(((Messenger) connectionRecord.d.a).getBinder());
                return;
            case 15:
                ((DragHelper) this.target).dispatchState(0);
                return;
            case 16:
                RequestManager requestManager = (RequestManager) this.target;
                requestManager.lifecycle.addListener(requestManager);
                return;
            case 17:
                ((Presenter) this.target).release();
                return;
            case 18:
                ReadyNotifier readyNotifier = (ReadyNotifier) this.target;
                // onReady runs only while no status has been recorded. If it throws, a CANCELLED
                // status carrying the cause is stored, so later runs skip the listener, and the
                // call is cancelled with the same cause.
                if (readyNotifier.status == null) {
                    try {
                        readyNotifier.listener.onReady();
                        return;
                    } catch (Throwable th) {
                        readyNotifier.status = Status.CANCELLED.withCause(th).withDescription("Failed to call onReady.");
                        readyNotifier.call.cancel("Failed to call onReady.", th);
                        return;
                    }
                }
                return;
            case 19:
                Assertions.checkState(((ManagedChannelImpl) ((ChannelState) this.target).holder.channel).shutdown.get(), "Channel must have been shut down");
                return;
            case 20:
                ((ManagedTransport) ((FrameContext) this.target).listener).onReady();
                return;
            case 21:
                Subchannel subchannel = (Subchannel) ((SubchannelRef) this.target).subchannel;
                // The transport is read and both fields are cleared before the shutdown, so the
                // subchannel holds no pending shutdown while that transport closes with
                // UNAVAILABLE.
                ClientTransport clientTransport = subchannel.shutdownTransport;
                subchannel.shutdownTask = null;
                subchannel.shutdownTransport = null;
                clientTransport.shutdown(Status.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"));
                return;
            case 22:
                ManagedChannelImpl managedChannelImpl = ((ManagedChannelHolder) this.target).channel;
                // checkThread requires this to run inside the channel's synchronization context.
                // The resolver is refreshed only while the channel is active.
                managedChannelImpl.syncContext.checkThread();
                if (managedChannelImpl.active) {
                    managedChannelImpl.resolver.refresh();
                    return;
                }
                return;
            case 23:
                Subchannel subchannel2 = ((SubchannelHolder) this.target).subchannel;
                Status status = ManagedChannelImpl.SUBCHANNEL_SHUTDOWN_STATUS;
                // The shutdown is handed to the subchannel's own executor rather than run on this
                // thread.
                subchannel2.executor.execute(new ShutdownTask(subchannel2, status, 0));
                return;
            case 24:
                ClientStream clientStream = ((ClientCallHolder) this.target).stream;
                // isClosed is set before the close is delivered, so a kind 25 task for this stream
                // that runs later sees it and skips onReady.
                clientStream.isClosed = true;
                ManagedTransport managedTransport = clientStream.listener;
                HeaderBundle headerBundle = clientStream.pendingClose;
                managedTransport.onClose((Status) headerBundle.status, (Headers) headerBundle.headers, (Trailers) headerBundle.trailers);
                return;
            case 25:
                ClientStream clientStream2 = (ClientStream) this.target;
                if (!clientStream2.isClosed) {
                    clientStream2.listener.onReady();
                    return;
                }
                return;
            case 26:
                PendingCall pendingCall = (PendingCall) this.target;
                ClientStream clientStream3 = (ClientStream) ((com.google.crypto.tink.internal.b_2) pendingCall.holder).c;
                PendingStream pendingStream = (PendingStream) pendingCall.pending;
                HeaderKey headerKey = ClientStream.ATTEMPT_KEY;
                // Replays the pending stream's buffered work into the client stream taken from the
                // holder.
                clientStream3.drain(pendingStream);
                return;
            case 27:
                ((KeepAliveManager) this.target).onTimer();
                return;
            case 28:
                StreamWriter streamWriter = (StreamWriter) this.target;
                ErrorHandler errorHandler = streamWriter.errorHandler;
                // Flushes and then closes, with each of the three steps in its own try, so a
                // failed write or sink close still lets the socket close. Every IOException goes
                // to the error handler instead of propagating. An empty buffer, or a null sink or
                // socket, skips that step.
                try {
                    Sink sink = streamWriter.sink;
                    if (sink != null) {
                        Buffer buffer = streamWriter.buffer;
                        long byteCount = buffer.size;
                        if (byteCount > 0) {
                            sink.write(buffer, byteCount);
                        }
                    }
                } catch (IOException e) {
                    errorHandler.onException(e);
                }
                try {
                    Sink sink2 = streamWriter.sink;
                    if (sink2 != null) {
                        sink2.close();
                    }
                } catch (IOException e) {
                    errorHandler.onException(e);
                }
                try {
                    Socket socket = streamWriter.socket;
                    if (socket != null) {
                        socket.close();
                        return;
                    }
                    return;
                } catch (IOException e) {
                    errorHandler.onException(e);
                    return;
                }
            default:
                FlowControlUpdate flowControlUpdate = (FlowControlUpdate) this.target;
                long current = flowControlUpdate.window;
                // Doubles the window, so 65535 becomes 131070. If doubling overflows to a negative
                // long, max keeps current and the stored value stays the same.
                long max = Math.max(2 * current, current);
                FlowWindow flowWindow = (FlowWindow) flowControlUpdate.flow;
                // compareAndSet succeeds only if no other thread changed the window since it was
                // read. Otherwise this update is dropped and nothing is logged.
                if (flowWindow.window.compareAndSet(current, max)) {
                    FlowWindow.LOG.log(Level.WARNING, "Increased {0} to {1}", new Object[]{flowWindow.name, Long.valueOf(max)});
                }
                return;
        }
    }
}
