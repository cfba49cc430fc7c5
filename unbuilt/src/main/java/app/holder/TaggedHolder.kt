/*
 * Adapts one object to many callback and service roles. Each instance stores an integer kind and a
 * target, and each interface method casts target to the type its role expects and forwards to it.
 * The constructors choose the kind and build or wrap the target: a coded output stream, an atomic
 * counter, an intern map, a long list, a stack of byte strings, a state flow and so on. Which
 * methods work therefore depends on how the instance was built, and a method whose cast does not
 * match the target throws. Apart from the kind-taking constructor, only onSuccess and onFailure
 * branch on kind.
 */
package app.holder

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.util.Log
import android.view.View
import android.view.autofill.AutofillManager
import android.widget.TextView
import annotations.Annotations
import boundary.BoundaryReflection
import cachekeys.CacheKey
import cachekeys.CacheKeyStore
import cachestats.CacheTracker
import cachestats.LeakTracker
import cachestats.StatsTracker
import cameralog.CameraLogger
import cameraprovider.CameraProvider
import camerax.CameraX
import camerax.InitStates
import checks.Conditions
import collect.Dummy
import collect.EntryHelpers
import collect.ImmutableList
import collect.InternEntry
import collect.InternMap
import collect.Interner
import collect.MapMaker
import collect.Strength
import collectionerrors.CollectionErrors
import com.facebook.imagepipeline.producers.D_2
import com.giphy.sdk.ui.views.GPHSearchGridCallback
import com.giphy.sdk.ui.views.GifView
import com.google.common.util.concurrent.ListenableFuture
import com.google.protobuf.AbstractMessageLite
import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.RopeByteString
import com.google.protobuf.u0_2
import coroutines.UnexpectedStateException
import datastore.DataState
import datastore.FinalState
import datastore.ReadFailureState
import datastore.State
import datastore.UnexpectedState
import datastore.Uninitialized
import descriptorimpl.ClassDescriptor
import descriptorimpl.ConstructorDescriptor
import descriptorimpl.ModuleDescriptor
import descriptorimpl.PackageFragmentDescriptor
import descriptorimpl.PackageViewDescriptor
import descriptorimpl.PropertyDescriptor
import descriptorimpl.PropertyGetterDescriptor
import descriptorimpl.PropertySetterDescriptor
import descriptorimpl.ReceiverParameterDescriptor
import descriptorimpl.TypeParameterDescriptor
import descriptorimpl.ValueParameterDescriptor
import descriptors.CopyBuilder
import descriptors.DeclarationDescriptor
import descriptors.DescriptorVisitor
import descriptors.FunctionDescriptor
import deserialization.TypeAliasDescriptor
import emoji.EmojiRegistry
import emojistate.FixedObservableValue
import emojistate.LoadStateCallback
import encodedimage.EncodedImage
import encoding.ByteEncoding
import equivalence.EqualsEquivalence
import errors.Unreachable
import extras.ExtraData
import flow.StateFlowImpl
import flow.StateFlows
import flowinternal.FlowSymbols
import futureadapter.FutureAdapter
import futures.FutureCallback
import futures.ImmediateFutures
import giphyview.GiphyGridHost
import imageformat.ImageFormats
import imageoptions.PooledOutputFactory
import java.io.IOException
import java.util.ArrayDeque
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import keyregistry.KeyRegistry
import lambdas.ProviderLambda
import listutil.ListFilters
import logging.ImageLog
import longcollection.MutableLongList
import memory.BytePool
import memory.PooledOutputStream
import names.Name
import okhttpstream.ClientStream
import okhttpstream.TransportState
import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import preconditions.StateChecks
import references.CloseableReference
import references.LeakHandler
import references.SharedReference
import reflecterrors.ReflectionError
import reflectimpl.DeclarationContainer
import reflectimpl.FunctionImpl
import reflectimpl.MutableProperty0
import reflectimpl.MutableProperty1
import reflectimpl.MutableProperty2
import reflectimpl.Property0
import reflectimpl.Property1
import reflectimpl.Property2
import resolved.ResolvedFunctionDescriptor
import resolvers.TaggedResolver
import rpc.Graph
import rpc.GraphListener
import rpc.Metadata
import rpc.Settings
import rpcinternal.CallCounter
import rpcinternal.ChannelImpl
import rpcinternal.ObjectPool
import rpcinternal.PoolSource
import rpcinternal.SafeRunnable
import rpcinternal.SharedInstance
import rpcinternal.SharedResource
import rpcinternal.SharedResourceHolder
import rpcinternal.ThreadFactories
import runnables.TaggedRunnable
import state.ObservableValue
import state.ObservableValues
import tasks.LatchTask
import textview.TextViewHelper
import threads.Threads
import tracing.Marker
import tracing.Tracing
import tracking.TrackerCallback
import types.KotlinType
import video.FileOutputOptions
import video.Recorder
import visibility.DescriptorVisibility

/**
 * Holder shared by several small roles; [kind] selects the role and [target] is the wrapped object.
 */
class TaggedHolder : WebViewFactory, GPHSearchGridCallback, D_2, Interner, ObjectPool<Any?>, CallCounter,
    GraphListener, PoolSource, CacheTracker<CacheKey>, FutureCallback<Any?>, TrackerCallback, LeakHandler,
    CopyBuilder, DescriptorVisitor<Any?, Unit> {
    /**
     * Role selector fixed at construction. Among the methods, only onSuccess and onFailure read
     * it, and both treat 19 apart from every other value.
     */
    @JvmField
    val kind: Int

    /**
     * The wrapped object. It is public and mutable. Each method casts it to the type its role
     * needs, so its runtime type must match the methods that will be called.
     */
    @JvmField
    var target: Any? = null

    /**
     * Accepts any kind and target pair without checking that they fit together.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 3 wraps a protobuf output stream for writeGroup and writeMessage. A null stream is
     * rejected before anything is stored.
     */
    constructor(output: CodedOutputStream?) {
        kind = 3
        if (output == null) {
            throw NullPointerException("output")
        }
        target = output
        // Links the stream back to this holder. This runs only after the null check, so a failed
        // construction leaves no half-linked stream.
        output.wrapper = this
    }

    /**
     * Kind 26. getAvailableBytes reads these options to find the output file's directory.
     */
    constructor(outputOptions: FileOutputOptions) {
        kind = 26
        target = outputOptions
    }

    /**
     * Kind 17 holds a fresh AtomicBoolean that starts at initialValue.
     */
    constructor(initialValue: Boolean) {
        kind = 17
        target = AtomicBoolean(initialValue)
    }

    /**
     * Kind 13. The target is the ImmutableList built from list, which onPath and onTimedPath
     * iterate. settings is not stored.
     */
    constructor(list: ArrayList<*>, settings: Settings) {
        kind = 13
        target = ImmutableList.copyOf(list)
    }

    constructor(kind: Int) {
        this.kind = kind
        // The kind decides which object backs this holder.
        when (kind) {
            // Kind 4 gets an empty stack of ByteString pieces, which balance pushes onto and
            // merges.
            4 -> target = ArrayDeque<ByteString>()
            // Kind 5 leaves target null until a caller assigns it.
            5 -> {}
            // Kind 6 gets a state flow seeded with Uninitialized. tryUpdate always replaces that
            // value, and currentState reads it.
            6 -> target = StateFlows.mutableStateFlow(Uninitialized.INSTANCE)
            8 -> target = CopyOnWriteArrayList<Any?>()
            // Kind 10 gets a counter starting at zero, which increment advances.
            10 -> target = AtomicLong()
            // Kind 29 gets a CacheKeyStore. Any kind not listed here falls to the else branch and
            // gets a Marker.
            29 -> target = CacheKeyStore()
            else -> target = Marker(2)
        }
    }

    /**
     * Kind 23 holds a TextViewHelper built around the given view.
     */
    constructor(view: TextView) {
        kind = 23
        target = TextViewHelper(view)
    }

    /**
     * Kind 7 configures mapMaker for interning and builds the InternMap that intern later queries.
     * The mapMaker is changed in place.
     */
    constructor(mapMaker: MapMaker) {
        kind = 7
        val equivalence = mapMaker.keyEquivalence
        // Fails unless no key equivalence has been set yet. The message names the one already
        // present.
        Conditions.checkStateWith(equivalence, "key equivalence was already set to %s", equivalence == null)
        mapMaker.keyEquivalence = EqualsEquivalence.INSTANCE
        mapMaker.useCustomMap = true
        val keyStrength = mapMaker.getKeyStrength()
        val strong = Strength.STRONG
        val map: InternMap
        // Only two strength pairs are accepted: strong keys with strong values, or weak keys with
        // strong values.
        if (keyStrength == strong && mapMaker.getValueStrength() == strong) {
            map = InternMap(mapMaker, EntryHelpers.STRONG_KEY)
        } else {
            val weak = Strength.WEAK
            // For example, strong keys with weak values enter this branch and fail the
            // checkArgument with the dummy-values message. A pair that passes that check but
            // matched neither accepted pair ends in the AssertionError.
            if (mapMaker.getKeyStrength() != weak || mapMaker.getValueStrength() != strong) {
                Conditions.checkArgument(mapMaker.getValueStrength() != weak, "Map cannot have both weak and dummy values")
                throw AssertionError()
            }
            map = InternMap(mapMaker, EntryHelpers.WEAK_KEY)
        }
        target = map
    }

    /**
     * Kind 22 builds a MutableLongList from values. A null array gives an empty list.
     */
    constructor(values: LongArray?) {
        kind = 22
        val list: MutableLongList
        if (values != null) {
            // The array is copied first, so later writes by the caller to values do not reach the
            // list.
            val copy = values.copyOf()
            list = MutableLongList(copy.size)
            // The insertion index is the list's current size, so the values are appended at its
            // end. A negative size fails at once.
            val index = list.size
            if (index < 0) {
                CollectionErrors.throwIndexOutOfBounds("")
            }
            if (copy.size != 0) {
                val newSize = copy.size + index
                val content = list.content
                // Capacity grows to the larger of the needed size and one and a half times the
                // current capacity. For example, capacity 4 needing 10 becomes 10, and capacity 8
                // needing 9 becomes 12.
                if (content.size < newSize) {
                    list.content = content.copyOf(maxOf(newSize, content.size * 3 / 2))
                }
                val grown = list.content
                val oldSize = list.size
                // Moves the tail right to open a gap only when inserting before the end. When
                // index equals the old size, nothing moves.
                if (index != oldSize) {
                    grown.copyInto(grown, copy.size + index, index, oldSize)
                }
                // Copies the values into the gap, then grows size by their count. If the array is
                // empty, the list is left untouched.
                copy.copyInto(grown, index, 0, copy.size)
                list.size += copy.size
            }
        } else {
            // A null array gives an empty list with room for 16 values.
            list = MutableLongList(16)
        }
        target = list
    }

    /**
     * Every CopyBuilder method here returns this without storing its argument. As a result, build
     * returns the target unchanged whatever was set.
     */
    override fun markHiddenForResolution(): CopyBuilder = this

    /**
     * Wraps the descriptor in a FunctionImpl bound to target as its declaration container.
     * Constructor, getter and setter visits reuse this method.
     */
    override fun visitFunction(descriptor: FunctionDescriptor, data: Unit): Any? =
        FunctionImpl(target as DeclarationContainer, descriptor)

    /**
     * This visitor yields a reflection object only for functions, constructors, accessors and
     * properties. Every other descriptor kind returns null.
     */
    override fun visitValueParameter(descriptor: ValueParameterDescriptor, data: Unit): Any? = null

    override fun visitConstructor(descriptor: ConstructorDescriptor, data: Unit): Any? = visitFunction(descriptor, data)

    override fun visitModule(descriptor: ModuleDescriptor, data: Unit): Any? = null

    override fun visitPackageFragment(descriptor: PackageFragmentDescriptor, data: Unit): Any? = null

    override fun visitPropertyGetter(descriptor: PropertyGetterDescriptor, data: Unit): Any? =
        visitFunction(descriptor, data)

    override fun visitPropertySetter(descriptor: PropertySetterDescriptor, data: Unit): Any? =
        visitFunction(descriptor, data)

    override fun visitTypeParameter(descriptor: TypeParameterDescriptor, data: Unit): Any? = null

    override fun visitPackageView(descriptor: PackageViewDescriptor, data: Unit): Any? = null

    override fun visitClass(descriptor: ClassDescriptor, data: Unit): Any? = null

    override fun visitReceiverParameter(descriptor: ReceiverParameterDescriptor, data: Unit): Any? = null

    /**
     * Picks one of six property classes by mutability and receiver count. For example, a val with
     * only a dispatch receiver counts 1 and gives Property1, while a var with both an extension
     * and a dispatch receiver counts 2 and gives MutableProperty2.
     */
    override fun visitProperty(descriptor: PropertyDescriptor, data: Unit): Any? {
        val container = target as DeclarationContainer
        val receiverCount = (if (descriptor.extensionReceiver != null) 1 else 0) +
            (if (descriptor.dispatchReceiver != null) 1 else 0)
        if (descriptor.isVar) {
            if (receiverCount == 0) {
                return MutableProperty0(container, descriptor)
            }
            if (receiverCount == 1) {
                return MutableProperty1(container, descriptor)
            }
            if (receiverCount == 2) {
                return MutableProperty2(container, descriptor)
            }
        } else {
            if (receiverCount == 0) {
                return Property0(container, descriptor)
            }
            if (receiverCount == 1) {
                return Property1(container, descriptor)
            }
            if (receiverCount == 2) {
                return Property2(container, descriptor)
            }
        }
        throw ReflectionError("Unsupported property: $descriptor")
    }

    override fun visitTypeAlias(descriptor: TypeAliasDescriptor, data: Unit): Any? = null

    override fun setName(member: Name): CopyBuilder {
        return this
    }

    override fun setValueParameters(list: List<ValueParameterDescriptor>): CopyBuilder = this

    override fun setAdditionalAnnotations(additionalAnnotations: Annotations) = this as CopyBuilder

    override fun setReturnType(type: KotlinType) = this as CopyBuilder

    override fun markHidden() = this as CopyBuilder

    override fun setDispatchReceiverParameter(u: ReceiverParameterDescriptor) = this as CopyBuilder

    override fun dropOriginal() = this as CopyBuilder

    override fun preserveSource() = this as CopyBuilder

    override fun keepOverrides() = this as CopyBuilder

    override fun changeSignature() = this as CopyBuilder

    override fun setVisibility(visibility: DescriptorVisibility) = this as CopyBuilder

    override fun clearAnnotations() = this as CopyBuilder

    override fun setOwner(owner: DeclarationDescriptor) = this as CopyBuilder

    /**
     * Hands out a reference-counted shared instance. All bookkeeping happens under the holder's
     * monitor, which returnObject also takes.
     */
    override fun getObject(): Any? {
        val resource = target as SharedResource
        val holder = SharedResourceHolder.INSTANCE
        val instance: Any?
        synchronized(holder) {
            var entry = holder.instances[resource] as SharedInstance?
            if (entry == null) {
                // The first request creates the instance while the lock is held, so creation is
                // serialised with every other get or return on the holder.
                entry = SharedInstance(resource.create())
                holder.instances[resource] = entry
            }
            // Revives an entry whose count fell to zero inside the destroy delay. The scheduled
            // destroy is cancelled without interrupting it and then cleared, which lets
            // returnObject schedule a new one later.
            val destroyTask = entry.destroyTask
            if (destroyTask != null) {
                destroyTask.cancel(false)
                entry.destroyTask = null
            }
            entry.refCount++
            instance = entry.payload
        }
        return instance
    }

    override fun setKind(i: Int): CopyBuilder {
        return this
    }

    override fun setModality(i: Int): CopyBuilder {
        return this
    }

    /**
     * Kind 19 ignores success. Any other kind treats target as a Recorder and finalizes it with
     * the code and cause the recorder already holds.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            19 -> {}
            else -> {
                CameraLogger.d("Recorder", "Encodings end successfully.")
                val recorder = target as Recorder
                recorder.finalizeRecording(recorder.finalizeCode, recorder.finalizeCause)
            }
        }
    }

    /**
     * For kind 19, failure shuts the camera provider down in three steps. First the shutdown task
     * runs on the main thread. Next CameraX is shut down according to its init state. Last, the
     * provider's futures and caches are reset and it is reconfigured with nulls.
     */
    override fun onFailure(t: Throwable) {
        when (kind) {
            19 -> {
                val provider = target as CameraProvider
                val shutdownTask = com.google.firebase.inappmessaging.internal.h_2(provider, 21)
                // On the main thread the task runs inline. Elsewhere it is posted, with the latch,
                // to the main looper, and this thread blocks on the latch.
                if (Threads.isMainThread()) {
                    shutdownTask.run()
                } else {
                    val latch = CountDownLatch(1)
                    StateChecks.check(
                        Handler(Looper.getMainLooper()).post(LatchTask(13, shutdownTask, latch)),
                        "Unable to post to main thread"
                    )
                    try {
                        // Waits at most 30000 ms. A timeout throws IllegalStateException, and an
                        // interrupt is wrapped in UnexpectedStateException.
                        if (!latch.await(30000L, TimeUnit.MILLISECONDS)) {
                            throw IllegalStateException("Timeout to wait main thread execution")
                        }
                    } catch (e1: InterruptedException) {
                        throw UnexpectedStateException(e1)
                    }
                }
                val cameraX = provider.cameraX as CameraX?
                var future: ListenableFuture<*>? = null
                if (cameraX != null) {
                    val repository = cameraX.repository
                    repository.javaClass
                    // Removes the repository's cameras matched by a ProviderLambda built on the
                    // provider, before the CameraX state is examined.
                    ListFilters.removeMatching(repository.cameras, ProviderLambda(provider, 13))
                    val current = (provider.cameraX as CameraX?)!!
                    synchronized(current.lock) {
                        current.handler.removeCallbacksAndMessages("retry_token")
                        // Traced by ordinal: 0 sets the state to 5 and finishes at once, and 1
                        // throws. Both 2 and 3 set 5, shut the executor down and create a new
                        // shutdown future. Any other value reuses the shutdown future already
                        // stored.
                        val state = InitStates.ordinal(current.initState)
                        if (state != 0) {
                            if (state == 1) {
                                throw IllegalStateException("CameraX could not be shutdown when it is initializing.")
                            }
                            if (state == 2 || state == 3) {
                                current.initState = 5
                                CameraX.shutdownExecutor(current.executor)
                                current.shutdownFuture = FutureAdapter.getFuture(TaggedResolver(current, 23))
                            }
                            future = current.shutdownFuture
                        } else {
                            current.initState = 5
                            future = ImmediateFutures.DONE
                        }
                    }
                } else {
                    future = ImmediateFutures.DONE
                }
                // Every path that reaches this line has assigned future.
                val shutdownFuture = future!!
                // Clears the provider's futures, lifecycle map and camera infos under its own
                // lock, so other callers that take that lock see the state as one update.
                synchronized(provider.lock) {
                    provider.initializeFuture = null
                    provider.shutdownFuture = shutdownFuture
                    (provider.lifecycleMap as HashMap<*, *>).clear()
                    (provider.cameraInfos as HashSet<*>).clear()
                }
                // Runs after the provider lock is released.
                provider.configure(null, null)
            }
            else -> {
                // For every kind other than 19, failure requires an active recording. It finalizes
                // only if that recording has not stopped, with code 8 when no source error is
                // recorded and 6 otherwise, and passes t as the cause.
                val recorder = target as Recorder
                StateChecks.check(recorder.activeRecording != null, "In-progress recording shouldn't be null")
                if (!recorder.activeRecording.stopped) {
                    CameraLogger.d("Recorder", "Encodings end with error: $t")
                    recorder.finalizeRecording(if (recorder.sourceError == null) 8 else 6, t)
                }
            }
        }
    }

    /**
     * Forwards only the scroll offset, as a double under the key offset, to the channel's onScroll
     * method. gridSize is not sent.
     */
    override fun didScroll(gridSize: Int, offset: Int) {
        val channel = (target as GiphyGridHost).channel
        channel.invokeMethod("onScroll", mapOf("offset" to offset.toDouble()))
    }

    override fun didLongPressCell(cell: GifView) {
    }

    override fun didTapUsername(username: String) {
    }

    /**
     * These three cache callbacks only cast target. That cast throws if target is not a
     * StatsTracker.
     */
    override fun onCacheMiss(key: CacheKey?) {
        (target as StatsTracker).javaClass
    }

    override fun onCachePut(key: CacheKey?) {
        (target as StatsTracker).javaClass
    }

    override fun onCacheHit(key: CacheKey?) {
        (target as StatsTracker).javaClass
    }

    /**
     * Adds or removes the key in the registry's insertion-ordered set under the registry's lock.
     * Adding a duplicate or removing an absent key changes nothing.
     */
    fun updateKey(key: Any?, isRegountable: Boolean) {
        val cacheKey = key as CacheKey?
        val registry = target as KeyRegistry
        synchronized(registry) {
            if (isRegountable) {
                (registry.keys as LinkedHashSet<Any?>).add(cacheKey)
            } else {
                (registry.keys as LinkedHashSet<Any?>).remove(cacheKey)
            }
        }
    }

    /**
     * Reports the free bytes on the file system holding the output file's parent directory. A
     * runtime failure, such as a file with no parent or a path StatFs rejects, gives
     * Long.MAX_VALUE.
     */
    fun getAvailableBytes(): Long {
        val options = target as FileOutputOptions?
        try {
            // A null target reaches this check and throws AssertionError. That is an Error, not a
            // RuntimeException, so the catch below does not absorb it.
            if (options !is FileOutputOptions) {
                throw AssertionError("Unknown OutputOptions: $options")
            }
            val parentFile = options.outputInternal.file.parentFile!!
            val path = parentFile.path
            return StatFs(path).availableBytes
        } catch (e: RuntimeException) {
            CameraLogger.w("OutputStorageImpl", "Fail to access the available bytes.", e)
            return Long.MAX_VALUE
        }
    }

    /**
     * Releases one reference taken by getObject. For example, two gets make the count 2. The first
     * return drops it to 1, and the second drops it to 0 and schedules destruction one second
     * later. A get inside that second cancels the destruction.
     */
    override fun returnObject(instance: Any?) {
        val resource = target as SharedResource
        val holder = SharedResourceHolder.INSTANCE
        synchronized(holder) {
            val entry = holder.instances[resource] as SharedInstance?
                ?: throw IllegalArgumentException("No cached instance found for $resource")
            // The instance returned must be the very payload held for this resource, and its count
            // must still be positive.
            Conditions.checkArgument(instance === entry.payload, "Releasing the wrong instance")
            Conditions.checkState(entry.refCount > 0, "Refcount has already reached zero")
            if (--entry.refCount == 0) {
                Conditions.checkState(entry.destroyTask == null, "Destroy task already scheduled")
                // The destroyer executor is created on first need and reused for every later
                // destroy.
                if (holder.destroyer == null) {
                    holder.destroyerFactory.javaClass
                    holder.destroyer =
                        Executors.newSingleThreadScheduledExecutor(ThreadFactories.named("grpc-shared-destroyer-%d"))
                }
                entry.destroyTask = holder.destroyer.schedule(
                    SafeRunnable(TaggedRunnable(holder, entry, resource, instance, 6)),
                    1L,
                    TimeUnit.SECONDS
                )
            }
        }
    }

    /**
     * Frames a protobuf group: a start-group tag with wire type 3, then the schema writes the
     * fields through this holder, then an end-group tag with wire type 4 for the same field
     * number.
     */
    @Throws(IOException::class)
    fun writeGroup(tag: Int, value: Any?, schema: u0_2) {
        val message = value as AbstractMessageLite<*, *>
        val output = target as CodedOutputStream
        output.writeTag(tag, 3)
        schema.d(message, this)
        output.writeTag(tag, 4)
    }

    /**
     * Writes a length-delimited field with wire type 2. The serialized size must be known before
     * the body because it is written as a varint prefix ahead of the fields.
     */
    @Throws(IOException::class)
    fun writeMessage(tag: Int, value: Any?, schema: u0_2) {
        val message = value as AbstractMessageLite<*, *>
        val output = target as CodedOutputStream
        output.writeTag(tag, 2)
        output.writeUInt32NoTag(message.getSerializedSize(schema))
        schema.d(message, this)
    }

    /**
     * Reads the flow's current value. The cast throws if that value is not a State.
     */
    fun currentState(): State = (target as StateFlowImpl).value as State

    /**
     * Logs an unclosed reference. The log shows the identity hashes of this holder and of the
     * reference, the value's class name or a placeholder when the value is null, and the stack
     * trace, or an empty string when there is none.
     */
    override fun reportLeak(reference: SharedReference<*>, stackTrace: Throwable?) {
        (target as LeakTracker).javaClass
        val value = reference.get()
        val type = if (value != null) value.javaClass.name else "<value is null>"
        ImageLog.error(
            "Fresco",
            "Finalized without closing: %x %x (type = %s).\nStack:\n%s",
            System.identityHashCode(this),
            System.identityHashCode(reference),
            type,
            if (stackTrace == null) "" else Log.getStackTraceString(stackTrace)
        )
    }

    /**
     * The only effect is the cast, which fails if target is not a LeakTracker.
     */
    override fun verifyTracker() {
        (target as LeakTracker).javaClass
    }

    fun notifyVisibilityChanged(view: View?, visibility: Int, screenVisible: Boolean) {
        // Acts only on API 27 and above, where view must be non-null. On older versions the call
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (target as AutofillManager).notifyViewVisibilityChanged(view!!, visibility, screenVisible)
        }
    }

    /**
     * Records the in-use flag for the channel's transport. Only a true value also moves the
     * channel out of idle.
     */
    fun handleInUse(value: Boolean) {
        val channel = target as ChannelImpl
        channel.inUseState.update(channel.transport, value)
        if (value) {
            channel.leaveIdle()
        }
    }

    // Pushes the pieces of [rope] onto the stack, merging short neighbours so the depth stays bounded.
    fun balance(rope: ByteString) {
        if (rope.isBalanced()) {
            val size = rope.size()
            // An exact match returns the matching depth. A miss returns minus the insertion point
            // minus one, which is turned into the last depth whose minimum does not exceed size.
            // For example, a search result of -5 gives index 3.
            var index = Arrays.binarySearch(RopeByteString.minLengthByDepth, size)
            if (index < 0) {
                index = -(index + 1) - 1
            }
            val minLengthThisRope = RopeByteString.minLength(index + 1)
            val stack: ArrayDeque<ByteString> = target as ArrayDeque<ByteString>
            // The rope is pushed as it is when the stack is empty or the top is already at least
            // the minimum for the next depth.
            if (stack.isEmpty() || stack.peek().size() >= minLengthThisRope) {
                stack.push(rope)
            } else {
                // Pops the top piece and folds in further pieces shorter than this depth's
                // minimum. Older pieces go on the left so the byte order is kept.
                val minLengthOtherRope = RopeByteString.minLength(index)
                var newRope = stack.pop()
                while (!stack.isEmpty() && stack.peek().size() < minLengthOtherRope) {
                    val oldRope = stack.pop()
                    newRope = RopeByteString(oldRope, newRope)
                }
                // Earlier stack content stays on the left and the new rope on the right.
                var content = RopeByteString(newRope, rope)
                // Keeps absorbing stack tops while they are shorter than the minimum for the
                // merged length's next depth. The threshold is recomputed each round as the merged
                // rope grows.
                while (!stack.isEmpty()) {
                    val len = content.totalLength
                    var idx = Arrays.binarySearch(RopeByteString.minLengthByDepth, len)
                    if (idx < 0) {
                        idx = -(idx + 1) - 1
                    }
                    val minLen = RopeByteString.minLength(idx + 1)
                    if (stack.peek().size() >= minLen) {
                        break
                    }
                    val top = stack.pop()
                    content = RopeByteString(top, content)
                }
                stack.push(content)
            }
        } else if (rope !is RopeByteString) {
            throw IllegalArgumentException("Has a new type of ByteString been created? Found ${rope.javaClass}")
        } else {
            val ropeByteString = rope as RopeByteString
            balance(ropeByteString.left)
            balance(ropeByteString.right)
        }
    }

    /**
     * Compare-and-set loop that retries until the flow accepts a value. Uninitialized and
     * read-failure states are always replaced. A data state is replaced only by a newer version:
     * for example, current version 3 with new version 5 is replaced, while new version 3 keeps the
     * current state. A final state is kept, and other states throw.
     */
    fun tryUpdate(newState: State) {
        val flow = target as StateFlowImpl
        var value: Any?
        var updated: Any?
        do {
            value = flow.value
            updated = value as State?
            if (updated !is ReadFailureState && updated != Uninitialized.INSTANCE) {
                if (updated !is DataState) {
                    if (updated !is FinalState) {
                        if (updated is UnexpectedState) {
                            throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        }
                        throw UnexpectedStateException()
                    }
                } else if (newState.version > updated.version) {
                    updated = newState
                }
            } else {
                updated = newState
            }
            // Null values are mapped to the flow's null symbol before the compare-and-set, so
            // updateState compares the flow's own marker.
            val nullSymbol = FlowSymbols.NULL
            if (value == null) {
                value = nullSymbol
            }
            if (updated == null) {
                updated = nullSymbol
            }
        } while (!flow.updateState(value, updated))
    }

    /**
     * When the registry's load state is 1, returns a fixed true without registering anything.
     * Otherwise it returns a value starting at false and registers a callback with this value and
     * this holder.
     */
    fun loadedState(): ObservableValue<Boolean> {
        val taskPoolManager = EmojiRegistry.get()
        val pendingTaskCount = taskPoolManager.loadState()
        if (pendingTaskCount == 1) {
            return FixedObservableValue(true)
        }
        val voidTask = ObservableValues.mutableValueOf(false)
        taskPoolManager.registerCallback(LoadStateCallback(voidTask, this))
        return voidTask
    }

    override fun getSupportedFeatures(): Array<String> =
        (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures

    /**
     * Unlike getSupportedFeatures, the boundary objects below are passed through
     * BoundaryReflection.castTo to their interface type before being returned.
     */
    override fun getDropDataProvider(): DropDataContentProviderBoundaryInterface {
        return BoundaryReflection.castTo(
            DropDataContentProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).dropDataProvider
        ) as DropDataContentProviderBoundaryInterface
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryReflection.castTo(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return BoundaryReflection.castTo(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    /**
     * Returns the canonical equal string. An existing entry with a non-null key wins. Otherwise
     * the key is offered with a dummy value. A null result from putIfAbsent means this key was
     * stored and becomes canonical, while a non-null result starts the lookup again. An entry
     * whose key reads null counts as absent.
     */
    fun intern(key: String?): Any? {
        val map = target as InternMap
        do {
            val entry: InternEntry?
            if (key == null) {
                map.javaClass
                entry = null
            } else {
                val hash = map.hash(key)
                entry = map.segmentFor(hash).getEntry(hash, key)
            }
            if (entry != null) {
                val existing = entry.key
                if (existing != null) {
                    return existing
                }
            }
        } while (map.putIfAbsent(key, Dummy.VALUE) != null)
        return key
    }

    /**
     * Runs the interface's default handling, then iterates the stored list. The call returns
     * normally only when that list is empty, since any element throws.
     */
    override fun onPath(graph: Graph, list1: MutableList<Graph>, path: MutableList<Graph>) {
        super<GraphListener>.onPath(graph, list1, path)
        val iterator = (target as ImmutableList).iterator()
        if (iterator.hasNext()) {
            throw Unreachable.fromIterator(iterator)
        }
    }

    override fun onTimedPath(current: Graph, v: Long, list1: MutableList<Graph>, list2: MutableList<Graph>) {
        super<GraphListener>.onTimedPath(current, v, list1, list2)
        val iterator = (target as ImmutableList).iterator()
        if (iterator.hasNext()) {
            throw Unreachable.fromIterator(iterator)
        }
    }

    /**
     * Resizes and rotates an encoded image into a pooled buffer and hands the result to the
     * consumer taken from the target. A null image is passed straight on with its status
     * unchanged.
     */
    override fun m(image: EncodedImage?, status: Int) {
        var currentStatus = status
        val runnable = target as com.facebook.imagepipeline.producers.W_2
        val consumer = runnable.b
        var extras: ExtraData? = null
        if (image != null) {
            val transcoderFactory = runnable.d
            image.ensureMetadata()
            val transcoder = transcoderFactory.createImageTranscoder(image.format, runnable.c)!!
            val context = runnable.e
            val baseContext = context as com.facebook.imagepipeline.producers.e_2
            baseContext.c.c(context, "ResizeAndRotateProducer")
            val request = baseContext.a
            val outputFactory: PooledOutputFactory = runnable.h.b
            outputFactory.javaClass
            val pool = outputFactory.pool as BytePool
            val output = PooledOutputStream(pool, pool.bucketSizes[0])
            try {
                try {
                    val rotationOptions = request.getRotationOptions()
                    request.getResizeOptions()
                    image.ensureMetadata()
                    val result = transcoder.transcode(image, output, rotationOptions, image.colorSpace)
                    val resultStatus = result.status
                    // A transcode status of 2 throws. The outer catch reports that to the
                    // listener, and a check on the status decides whether the consumer also
                    // receives it.
                    if (resultStatus == 2) {
                        throw RuntimeException("Error while transcoding the image")
                    }
                    request.getResizeOptions()
                    extras = runnable.m(image, result, transcoder.getIdentifier())
                    val reference = CloseableReference.of(output.toByteBuffer())
                    try {
                        val resultImage = EncodedImage(reference)
                        resultImage.format = ImageFormats.JPEG
                        try {
                            resultImage.parseMetadata()
                            baseContext.c.i(context, "ResizeAndRotateProducer", extras)
                            // Any transcode result status other than 1 ORs 0x10 into the status
                            // sent to the consumer.
                            if (resultStatus != 1) {
                                currentStatus = currentStatus or 0x10
                            }
                            (consumer as com.facebook.imagepipeline.producers.c_2).g(currentStatus, resultImage)
                        } finally {
                            // The result image is closed right after the consumer call, so a
                            // consumer that keeps it must take its own reference.
                            resultImage.close()
                        }
                    } catch (e: Throwable) {
                        // If building or delivering the result fails, the buffer reference is
                        // closed and the error rethrown. On success it is closed at the next step,
                        // and the output stream is closed on every path.
                        CloseableReference.closeSafely(reference)
                        throw e
                    }
                    reference.close()
                } catch (e: Exception) {
                    baseContext.c.k(context, "ResizeAndRotateProducer", e, extras)
                    if (com.facebook.imagepipeline.producers.c_2.a(currentStatus)) {
                        (consumer as com.facebook.imagepipeline.producers.c_2).e(e)
                    }
                }
            } finally {
                output.close()
            }
            return
        }
        (consumer as com.facebook.imagepipeline.producers.c_2).g(currentStatus, null)
    }

    override fun increment() {
        (target as AtomicLong).incrementAndGet()
    }

    override fun build(): FunctionDescriptor {
        return target as ResolvedFunctionDescriptor
    }

    /**
     * Builds the request path from the method's full name. A payload switches the stream to GET
     * and appends it, encoded, after a question mark. The stream is then started under its state
     * lock, between the tracing start and end calls.
     */
    fun writeHeaders(arg: Metadata, encodedUrlAndHeaders: ByteArray?) {
        Tracing.startTask()
        try {
            var path: String = "/" + (target as ClientStream).method.fullName
            if (encodedUrlAndHeaders != null) {
                (target as ClientStream).useGet = true
                path = path + "?" + ByteEncoding.DEFAULT.encode(encodedUrlAndHeaders)
            }
            synchronized((target as ClientStream).state.lock) {
                TransportState.startStream((target as ClientStream).state, arg, path)
            }
        } catch (e: Throwable) {
            // On failure the tracing end step still runs. Any error it raises is attached as
            // suppressed to the original, which is rethrown.
            try {
                Tracing.impl.javaClass
            } catch (e1: Throwable) {
                e.addSuppressed(e1)
            }
            throw e
        }
        Tracing.impl.javaClass
    }
}
