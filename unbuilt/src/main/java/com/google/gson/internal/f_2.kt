/*
 * Serves as one adapter object for many unrelated callback interfaces. Each method casts the
 * constructor value b to the concrete type it needs. Where a method has several behaviours, the
 * integer a picks the branch. The work covers loading model weight files and mapping their tensor
 * names, maintaining an SQLite event store, and posting gzip-compressed JSON requests over HTTP.
 * It also answers Flutter channel calls for grid, GIF and video views, and hands futures'
 * completers to the objects that will finish them. No state is shared between methods beyond b and
 * a, which never change after construction.
 */
package com.google.gson.internal

import exceptions.NoWhenBranchException

import groups.SizedArray

import functions.FunctionWrapper

import math.MathHelper

import listeners.ListenerHolder
import listeners.ResultListener

import mapping.RowMapper

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log

import androidx.concurrent.futures.CallbackToFutureAdapter

import com.giphy.sdk.core.GPHCore
import com.giphy.sdk.core.models.enums.MediaType
import com.giphy.sdk.core.models.enums.RatingType
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.ui.GPHRequestType
import com.giphy.sdk.ui.pagination.GPHContent
import com.giphy.sdk.ui.themes.GPHTheme
import com.giphy.sdk.ui.utils.GPHAbstractVideoPlayer
import com.giphy.sdk.ui.views.GPHVideoPlayerView
import com.giphy.sdk.ui.views.GifView
import com.giphy.sdk.ui.views.GiphyGridView
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.encoders.EncodingException
import com.google.firebase.firestore.LoadBundleTaskProgress
import com.google.firebase.firestore.OnProgressListener

import splitting.CharFilter
import splitting.SplitIterator
import splitting.ValueTransformer

import splitters.TextSplitter

import lists.BuiltList
import lists.ListBuilder
import lists.ListFactory

import holders.FutureHolder
import holders.QueryState

import seeking.ChannelConfig
import seeking.ProgressListener

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.auth.GenerateInterfaces
import io.flutter.plugins.firebase.auth.MultiFactoResolverHostApi
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin
import io.flutter.plugins.firebase.firestore.streamhandler.TransactionStreamHandler

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import views.ViewHolder

import encoding.JsonParser
import encoding.Message

import org.json.JSONObject

import mappers.LongMapper

import jobs.CoroutineJob

import results.ResultFunction

import models.ModelBuffer
import models.ModelCache
import models.ModelEntry
import models.ModelLoader

import reporting.ErrorReporter

import charsets.CharsetHolder

import handlers.FileCallback

import downloads.DownloadTask
import downloads.FrameHandler

import strings.StringHelper

import eventstore.EventStore
import eventstore.StoreContext
import eventstore.StoreOwner

import scheduling.DispatchState
import scheduling.StoreHolder

import metrics.DropMetrics
import metrics.DropReason

import builders.EventBuilder

import transport.TransportContext

import priority.PriorityMapper

import backend.TransportConfig

import logging.Logger

import http.HttpResponse

import registry.Registry

import collectionutil.CollectionOps

import observers.ChangeListener

import giphyviews.GifViewHandler
import giphyviews.GridViewHandler
import giphyviews.VideoViewHandler

import giphymapping.GiphyMappers
import giphymapping.ScaleMode
import giphymapping.ThemeMapper

import scaling.ScaleTypes

import giphycallbacks.GifCallback

import scripting.ScriptHost

import surfaces.SurfaceOutputHolder
import surfaces.SurfaceState

import audio.AudioCapture

import tasks.TaskRunnable

import async.ResultHandler

import transforms.TextUtils2

import sync.EventHandler

import selection.Callback
import selection.RequestItem
import selection.RequestState

/**
 * Each member reads b through an unchecked cast, so b must match the type that method expects, or
 * the call fails with ClassCastException. Only applyLong, execute, onMessage, onMethodCall and
 * attachCompleter look at a; other methods ignore it.
 */
class f_2(
    @JvmField val b: Any?,
    @JvmField val a: Int,
) : ObjectConstructor<Any?>,
    CallbackToFutureAdapter.Resolver<Any?>,
    Callback,
    MethodChannel.MethodCallHandler,
    ValueTransformer,
    BasicMessageChannel.MessageHandler<Any?>,
    TransactionStreamHandler.OnTransactionCancelledListener,
    OnProgressListener<LoadBundleTaskProgress>,
    TextUtils2,
    ResultHandler,
    ListenerHolder,
    FrameHandler,
    ProgressListener,
    EventHandler
{

    // The function's result is cast to ListenableFuture, so a wrapped function that returns
    // anything else fails here, not at the caller.
    override fun apply(input: Any?): ListenableFuture<*> =
        (b as FunctionWrapper).invoke(input) as ListenableFuture<*>

    override fun applyLong(input: Any?): Any? = when (a) {
        // The result is cast to Void?, so this branch only works when the function returns null;
        // any other object fails the cast.
        15 -> (b as ResultFunction<Any?, Any?>).invoke(input) as Void?
        else -> {
            // A null input fails this cast, because Long here is non-nullable.
            val longValue = input as Long
            (b as LongMapper).map(longValue)
        }
    }

    override fun toTargetTime(timeUs: Long): Long {
        // Converts a time in microseconds to a sample index. For example, 2,500,000 µs at a rate
        // of 48,000 gives 2,500,000 × 48,000 / 1,000,000 = 120,000.
        val config = b as ChannelConfig
        // Multiplying before dividing keeps fractions of a second, but timeUs × sampleRate must
        // fit in a Long. The bounds passed are 0 and totalSamples − 1, the last valid index.
        return MathHelper.clamp(timeUs * config.sampleRate / 1000000L, 0L, config.totalSamples - 1L)
    }

    // Parses one weights file into named float tensors and renames the tensors through
    // ModelCache.keyMapping. It wraps them in a ModelCache, then for each entry either downloads
    // its rule file or hands the existing file to a FileCallback. Any failed stage leaves the next
    // stage's input null, so the method ends without touching any entry.
    override fun onFileReady(file: File) {
        val entries = b as ArrayList<ModelEntry>
        var contents: HashMap<String, ModelBuffer>? = null
        // When this check reports the loader disabled, nothing is read and contents stays null, so
        // the rest of the method does nothing.
        if (!ErrorReporter.isDisabled(ModelLoader::class.java)) {
            try {
                val stream = FileInputStream(file)
                // available() is used as the file length, and readFully then demands exactly that
                // many bytes. A shorter read throws EOFException, which the first catch absorbs.
                val available = stream.available()
                val dataInputStream = DataInputStream(stream)
                val data = ByteArray(available)
                dataInputStream.readFully(data)
                dataInputStream.close()
                // Layout: 4-byte little-endian header length, JSON header of tensor shapes, then float weights.
                if (available >= 4) {
                    // The first four bytes give the header length. For example, bytes 10 00 00 00
                    // give 16, so the header spans bytes 4 to 19 and weights start at 20.
                    val jsonSize = ByteBuffer.wrap(data, 0, 4)
                    jsonSize.order(ByteOrder.LITTLE_ENDIAN)
                    val jsonSizeInInt = jsonSize.getInt()
                    var position = jsonSizeInInt + 4
                    // The whole header must lie inside the file; otherwise contents stays null.
                    if (available >= position) {
                        val jsonStr = String(
                            data, 4,
                            jsonSizeInInt, CharsetHolder.charset
                        )
                        val jsonObject = JSONObject(jsonStr)
                        val jsonKeys = jsonObject.names()
                        val jsonKeyCount = jsonKeys.length()
                        // Copies the header's key names into an array so they can be sorted.
                        val keys = arrayOfNulls<String>(jsonKeyCount)
                        var i = 0
                        while (i < jsonKeyCount) {
                            keys[i] = jsonKeys.getString(i)
                            i++
                        }
                        // Weight blocks are consumed one after another in sorted key order, not in
                        // JSON order. The file must therefore store tensors alphabetically by
                        // name. For keys "b" and "a", the first block is read as "a".
                        if (jsonKeyCount > 1) {
                            Arrays.sort(keys)
                        }
                        val modelBuffers = HashMap<String, ModelBuffer>()
                        var outOfData = false
                        i = 0
                        while (i < jsonKeyCount) {
                            val key = keys[i]
                            if (key != null) {
                                val dimensions = jsonObject.getJSONArray(key)
                                val dimCount = dimensions.length()
                                val shape = IntArray(dimCount)
                                // The weight count is the product of the dimensions. Shape [2, 3]
                                // gives 6 floats (24 bytes), and an empty shape gives 1.
                                var weightCount = 1
                                var j = 0
                                while (j < dimCount) {
                                    shape[j] = dimensions.getInt(j)
                                    weightCount *= shape[j]
                                    j++
                                }
                                j = weightCount * Float.SIZE_BYTES
                                // A tensor that runs past the end of the file discards every
                                // tensor parsed so far, not only this one.
                                if (position + j > available) {
                                    outOfData = true
                                    break
                                }
                                val weights = ByteBuffer.wrap(
                                    data,
                                    position, j
                                )
                                weights.order(ByteOrder.LITTLE_ENDIAN)
                                val modelBuffer = ModelBuffer(shape)
                                val floats = weights.asFloatBuffer()
                                // Copies weightCount little-endian floats from the current
                                // position into the new buffer's data array.
                                floats.get(modelBuffer.data, 0, weightCount)
                                modelBuffers.put(key, modelBuffer)
                                // Advances to the next tensor's block, directly after this one's
                                // bytes.
                                position += j
                            }
                            i++
                        }
                        if (!outOfData) {
                            contents = modelBuffers
                        }
                    }
                }
            } catch (e: Exception) {
                // An unreadable model file leaves the model unloaded.
            } catch (e: Throwable) {
                // Exception subclasses are caught by the branch above, so only Errors and other
                // non-Exception throwables reach the reporter.
                ErrorReporter.report(ModelLoader::class.java, e)
            }
        }
        // Renaming pass: a key present in the mapping is replaced by its mapped name, and a key
        // absent from it keeps its own name.
        var newContents: HashMap<String, ModelBuffer>? = null
        if (contents != null) {
            val mappedContents = HashMap<String, ModelBuffer>()
            var m1: MutableMap<String, String>? = null
            // If reporting is disabled for ModelCache, the mapping is never read and every key
            // keeps its original name.
            if (!ErrorReporter.isDisabled(ModelCache::class.java)) {
                try {
                    m1 = ModelCache.keyMapping
                } catch (e: Throwable) {
                    ErrorReporter.report(ModelCache::class.java, e)
                    m1 = null
                }
            }
            var outOfData = false
            for (entry in contents.entries) {
                var key: String? = entry.key
                // A key that maps to null aborts the whole rename, so newContents stays null and
                // no cache is built.
                if (m1 != null && m1.containsKey(entry.key)) {
                    key = m1[entry.key]
                    if (key == null) {
                        outOfData = true
                        break
                    }
                }
                // If two source keys map to the same name, whichever the HashMap iterates later
                // replaces the earlier tensor.
                mappedContents.put(key!!, entry.value)
            }
            if (!outOfData) {
                newContents = mappedContents
            }
        }
        var modelCache: ModelCache? = null
        if (newContents != null) {
            try {
                // A constructor that throws leaves modelCache null, so no entry is processed.
                modelCache = ModelCache(newContents)
            } catch (e: Exception) {
                modelCache = null
            }
        }
        // Each entry shares the same cache through its own FileCallback.
        if (modelCache != null) {
            for (modelEntry in entries) {
                // The rule file name is built by StringHelper.concat from the entry's variant,
                // "_rule", and a builder already holding the name and an underscore.
                val stringBuilder = StringBuilder().append(modelEntry.name).append('_')
                val fileName = StringHelper.concat(modelEntry.variant, "_rule", stringBuilder)
                val callback = FileCallback(27, modelEntry, modelCache)
                val skillFile = File(ModelLoader.directory(), fileName)
                val url = modelEntry.url
                // The download runs only when a URL exists and the file is missing. The
                // DownloadTask then receives the callback in place of the direct call below.
                if (url != null && !skillFile.exists()) {
                    DownloadTask(url, skillFile, callback).execute()
                    continue
                }
                // Reached when the file exists or there is no URL; in the latter case the callback
                // may get a path that does not exist.
                callback.onFileReady(skillFile)
            }
        }
    }

    // Every call builds a new SplitIterator over the sequence, with b as the character filter.
    override fun split(splitter: TextSplitter, sequence: CharSequence): Iterator<*> =
        SplitIterator(splitter, sequence, b as CharFilter, 0)

    // Every branch does its SQLite work inside one transaction. endTransaction without
    // setTransactionSuccessful rolls back, so on an exception no partial change remains.
    override fun execute(): Any? = when (a) {
        // Clears all dropped-event counters and stamps the metrics upload time with the store
        // clock's current value, so both changes commit together or not at all.
        25 -> {
            val eventStore = (b as StoreHolder).store as EventStore
            val db: SQLiteDatabase = eventStore.database()
            // The DELETE and the UPDATE must share this transaction, or counts could be cleared
            // without the timestamp moving.
            db.beginTransaction()
            try {
                db.compileStatement("DELETE FROM log_event_dropped").execute()
                db.compileStatement(
                    "UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()
                ).execute()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            null
        }

        // Reads every dropped-event row into a DropMetrics object through RowMapper, and returns
        // it after the transaction commits.
        26 -> {
            val store = (b as StoreOwner) as EventStore
            // Starts the query state with empty entries, null window and totals, and an empty
            // namespace before the mapper fills it.
            val queryState = QueryState(15, false)
            queryState.window = null
            queryState.entries = ArrayList()
            queryState.totals = null
            queryState.namespace = ""
            val map = HashMap<Any?, Any?>()
            val db: SQLiteDatabase = store.database()
            db.beginTransaction()
            // The value is captured inside try so that it is returned only if the read and the
            // commit both succeeded.
            val metrics = try {
                val value = EventStore.readCursor(
                    db.rawQuery(
                        "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                        arrayOf<String>(),
                    ),
                    RowMapper(store, map, queryState, 11),
                ) as DropMetrics
                db.setTransactionSuccessful()
                value
            } finally {
                db.endTransaction()
            }
            metrics
        }

        // Removes events older than the configured maximum age, first recording how many each
        // transport loses, and returns the number of rows deleted.
        27 -> {
            val store = (b as StoreContext) as EventStore
            // For example, with a clock at 1,000,000 ms and maxAgeMillis 600,000, the cutoff is
            // 400,000, and events stamped before it are counted and deleted.
            val millis = store.clock.getTime() - store.config.maxAgeMillis
            val db: SQLiteDatabase = store.database()
            db.beginTransaction()
            try {
                // The same cutoff argument feeds both the count and the delete, so the recorded
                // drops match the rows removed within this transaction.
                val selectionArgs = arrayOf(millis.toString())
                val cursor: Cursor = db.rawQuery(
                    "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                    selectionArgs,
                )
                // The cursor is closed in finally before the delete runs, even if recording a drop
                // throws.
                try {
                    while (cursor.moveToNext()) {
                        val count = cursor.getInt(0)
                        val transportName = cursor.getString(1)
                        store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                    }
                } finally {
                    cursor.close()
                }
                // The delete's row count is also this branch's return value.
                val delete = db.delete("events", "timestamp_ms < ?", selectionArgs)
                db.setTransactionSuccessful()
                delete
            } finally {
                db.endTransaction()
            }
        }

        else -> {
            // Rebuilds every transport context that still has at least one event, then asks the
            // scheduler to schedule each.
            val state = b as DispatchState
            val db: SQLiteDatabase = (state.store as EventStore).database()
            db.beginTransaction()
            val arrayList: MutableList<TransportContext> = try {
                // The join with events and DISTINCT yield each context once, however many events
                // point at it.
                val cursor: Cursor = db.rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>()
                )
                val contexts = try {
                    val list = ArrayList<TransportContext>()
                    while (cursor.moveToNext()) {
                        val builder = TransportContext.builder()
                        builder.setName(cursor.getString(1))
                        // The stored integer priority is turned back into an enum value by
                        // PriorityMapper.
                        builder.option = PriorityMapper.fromValue(cursor.getInt(2))
                        val extras = cursor.getString(3)
                        // A null extras column stays null, while text is Base64-decoded with
                        // default flags.
                        builder.payload = if (extras == null) null else Base64.decode(extras, 0)
                        list.add(builder.build())
                    }
                    list
                } finally {
                    cursor.close()
                }
                db.setTransactionSuccessful()
                contexts
            } finally {
                db.endTransaction()
            }
            // Scheduling runs only after the transaction has ended, so the scheduler is never
            // called while the database is mid-transaction.
            for (context in arrayList) {
                state.scheduler.schedule(context, 1, false)
            }
            null
        }
    }

    // Replaces whatever listener the holder had with this one.
    override fun setListener(listener: ResultListener) {
        (b as ViewHolder).listener = listener
    }

    // Builds one RequestItem per index of the group, pairing index i with support[i] and the
    // RequestState b.
    override fun createInfos(
        rendererIndex: Int,
        group: SizedArray,
        support: IntArray,
    ): BuiltList {
        val builder = ListFactory.builder()
        var i = 0
        // The support array must have at least group.length entries, or indexing it throws.
        while (i < group.length) {
            val formatSupport = support[i]
            builder.add(RequestItem(rendererIndex, group, i, b as RequestState, formatSupport))
            i++
        }
        return builder.build()
    }

    // Creates an instance of the class held in b through UnsafeAllocator, without calling any
    // constructor of that class.
    override fun construct(): Any? {
        val type = b as Class<*>
        try {
            // Only Exception subclasses are wrapped; Errors from the allocator propagate
            // unchanged.
            return UnsafeAllocator.INSTANCE.newInstance(type)
        } catch (e: Exception) {
            // The message names the type and lists the registrations that avoid this path.
            throw RuntimeException(
                "Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                e,
            )
        }
    }

    // Sends one request as gzip-compressed JSON by POST and turns the reply into an HttpResponse.
    // It reports failures to connect or encode as synthetic 500 and 400 codes. Failures after the
    // body is written, such as reading the status, propagate as IOException.
    @Throws(IOException::class)
    fun h(request: EventBuilder): HttpResponse {
        val backend = b as TransportConfig
        val stringBuilder = "TRuntime." + "CctTransportBackend"
        val loggable = Log.isLoggable(stringBuilder, 4)
        val url = request.target as URL
        if (loggable) {
            Log.i(stringBuilder, String.format("Making request to: %s", url))
        }
        val httpURLConnection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend config.
        httpURLConnection.setConnectTimeout(30000)
        httpURLConnection.setReadTimeout(backend.readTimeout)
        httpURLConnection.setDoOutput(true)
        // Redirects are not followed here, so 301, 302 and 307 reach the caller together with
        // their Location URL.
        httpURLConnection.setInstanceFollowRedirects(false)
        httpURLConnection.setRequestMethod("POST")
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
        httpURLConnection.setRequestProperty("Content-Type", "application/json")
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
        (request.option as String?)?.let {
            // The API key header is added only when the request carries a non-null option string.
            httpURLConnection.setRequestProperty(
                "X-Goog-Api-Key",
                it
            )
        }
        // ConnectException and UnknownHostException are subclasses of IOException, so they must be
        // caught before it to map to 500 instead of 400. Closing the gzip stream through use
        // writes its trailer before the connection's output closes.
        try {
            httpURLConnection.getOutputStream().use { output ->
                GZIPOutputStream(output).use { gzipOutputStream ->
                    val encoding = backend.encoder
                    encoding.encode(
                        request.payload as Message,
                        BufferedWriter(OutputStreamWriter(gzipOutputStream)),
                    )
                }
            }
        } catch (e: ConnectException) {
            Logger.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return HttpResponse(
                500, null, 0L
            )
        } catch (e2: UnknownHostException) {
            Logger.error(e2, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return HttpResponse(
                500, null, 0L
            )
        } catch (e3: EncodingException) {
            Logger.error(e3, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return HttpResponse(
                400, null, 0L
            )
        } catch (e4: IOException) {
            Logger.error(e4, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return HttpResponse(
                400, null, 0L
            )
        }
        // Reading the status is outside the try, so an IOException here propagates to the caller.
        val responseCode = httpURLConnection.getResponseCode()
        val tag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Status Code: %d", responseCode))
        }
        Logger.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"))
        Logger.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"))
        // A redirect returns the Location header as a URL and a wait time of 0.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return HttpResponse(
                responseCode,
                URL(httpURLConnection.getHeaderField("Location")),
                0L,
            )
        }
        // Any other status besides 200 yields that code with no URL and a zero wait time.
        if (responseCode != 200) {
            return HttpResponse(
                responseCode, null, 0L
            )
        }
        // The body is decompressed only when the response itself declares gzip, then parsed as
        // JSON; only its waitMillis is kept.
        return httpURLConnection.getInputStream().use { inputStream ->
            val inputStream2: InputStream = if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding"))
                GZIPInputStream(inputStream)
            else
                inputStream

            // Both the gzip wrapper and the raw stream are closed by the nested use blocks.
            inputStream2.use { stream ->
                HttpResponse(
                    responseCode,
                    null,
                    JsonParser.parse(BufferedReader(InputStreamReader(stream))).waitMillis,
                )
            }
        }
    }

    // Adds the listener held in b to the shared registry list.
    fun i() {
        val listener = b as ChangeListener

        // The read of the old list and the write of the new one happen under Registry.lock, so
        // concurrent callers holding the lock cannot lose each other's additions.
        synchronized(Registry.lock) {
            Registry.listeners = CollectionOps.plus(
                Registry.listeners as List<*>,
                listener,
            )
        }
    }

    // Passes the plugin held in b and the cancelled transaction id to
    // FlutterFirebaseFirestorePlugin.G.
    override fun onCancelled(transactionId: String) {
        FlutterFirebaseFirestorePlugin.G(b as FlutterFirebaseFirestorePlugin, transactionId)
    }

    override fun onMessage(
        message: Any?,
        reply: BasicMessageChannel.Reply<Any?>,
    ) {
        // A value of 10 routes to GenerateInterfaces.Companion.a, and any other value to
        // MultiFactoResolverHostApi.Companion.b. Each receives b, the message and the reply.
        when (a) {
            10 -> {
                GenerateInterfaces.Companion.a(b as GenerateInterfaces, message, reply)
            }

            else -> {
                MultiFactoResolverHostApi.Companion.b(b as MultiFactoResolverHostApi, message, reply)
            }
        }
    }

    // Dispatches channel calls to a grid (a = 4), GIF (a = 5) or video handler held in b. Most
    // calls answer success(null) after applying any argument present and ignoring absent ones.
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (a) {
            // The grid answers success(null) even for unknown methods, while the GIF and video
            // branches answer notImplemented.
            4 -> {
                val gridHandler = b as GridViewHandler
                when (call.method) {
                    "setClipsPreviewRenditionType" -> {
                        // The whole argument map goes to the rendition mapper, and missing
                        // arguments fall back to fixedWidth.
                        val map = call.arguments as? HashMap<String, Any?>
                        val renditionType = map?.let { GiphyMappers.toRenditionType(it) }
                            ?: RenditionType.fixedWidth
                        gridHandler.gridView.clipsPreviewRenditionType = renditionType
                        result.success(null)
                    }

                    "setCellPadding" -> {
                        val cellPadding = call.argument<Double>("cellPadding")
                        if (cellPadding != null) {
                            // The padding is truncated, not rounded, so 8.7 becomes 8.
                            val padding = cellPadding.toInt()
                            gridHandler.gridView.cellPadding = padding
                        }
                        result.success(null)
                    }

                    "setContent" -> {
                        val map = call.argument<HashMap<String, Any?>>("content")
                        if (map != null) {
                            val gPHContent = GPHContent()
                            // An unknown request type name falls back to search, and an absent one
                            // leaves the content's own default.
                            val requestType = map.get("requestType") as? String
                            val gridView: GiphyGridView = gridHandler.gridView
                            if (requestType != null) {
                                val type = GPHRequestType.values().firstOrNull {
                                    it.name == requestType
                                }
                                gPHContent.requestType = type ?: GPHRequestType.search
                                // Recents uses the shared GPHContent.recents and returns early, so
                                // rating, query and media type are ignored.
                                if (gPHContent.requestType == GPHRequestType.recents) {
                                    gridView.content = GPHContent.recents
                                    result.success(null)
                                    return
                                }
                            }
                            val rating = map.get("rating") as? String
                            // valueOf throws on an unknown rating name, so the call then ends
                            // without answering; an absent rating becomes pg13.
                            val ratingType = if (rating != null) RatingType.valueOf(rating) else null
                            gPHContent.rating = ratingType ?: RatingType.pg13
                            val searchQuery = map.get("searchQuery") as? String
                            if (searchQuery != null) {
                                gPHContent.searchQuery = searchQuery
                            }
                            val mediaType = map.get("mediaType") as? String
                            if (mediaType != null) {
                                gPHContent.mediaType = MediaType.valueOf(mediaType)
                            }
                            gridView.content = gPHContent
                        }
                        result.success(null)
                    }

                    "setDisableEmojiVariations" -> {
                        val disableEmojiVariations = call.argument<Boolean>("disableEmojiVariations")
                        if (disableEmojiVariations != null) {
                            gridHandler.gridView.disableEmojiVariations = disableEmojiVariations
                        }
                        result.success(null)
                    }

                    "setFixedSizeCells" -> {
                        val fixedSizeCells = call.argument<Boolean>("fixedSizeCells")
                        if (fixedSizeCells != null) {
                            gridHandler.gridView.fixedSizeCells = fixedSizeCells
                        }
                        result.success(null)
                    }

                    "setOrientation" -> {
                        val orientation = call.argument<String>("orientation")
                        // Only "horizontal" gives direction 0; any other value, including null,
                        // gives 1.
                        val direction = if (orientation == "horizontal") {
                            0
                        } else {
                            1
                        }
                        gridHandler.gridView.direction = direction
                        result.success(null)
                    }

                    "setRenditionType" -> {
                        val map2 = call.arguments as? HashMap<String, Any?>
                        val renditionType = map2?.let { GiphyMappers.toRenditionType(it) }
                            ?: RenditionType.fixedWidth
                        gridHandler.gridView.renditionType = renditionType
                        result.success(null)
                    }

                    "setShowCheckeredBackground" -> {
                        val booleanValue: Boolean
                        val checkeredBackground = call.argument<Boolean>(
                            "showCheckeredBackground",
                        )
                        // In the grid, a missing flag turns the checkered background off.
                        if (checkeredBackground != null) {
                            booleanValue = checkeredBackground
                        } else {
                            booleanValue = false
                        }
                        gridHandler.gridView.showCheckeredBackground = booleanValue
                        result.success(null)
                    }

                    "setSpanCount" -> {
                        val spanCount = call.argument<Int>("spanCount")
                        if (spanCount != null) {
                            gridHandler.gridView.spanCount = spanCount
                        }
                        result.success(null)
                    }

                    "setTheme" -> {
                        val map2 = call.arguments as? HashMap<String, Any?>
                        if (map2 != null) {
                            val themeMapper = ThemeMapper.provider.obtain()
                            val themeMap = map2.get("theme")
                            // The "theme" entry must be a map; a missing entry fails this cast.
                            val theme: GPHTheme = themeMapper.toTheme(themeMap as HashMap<String, Any?>)
                            gridHandler.gridView.theme = theme
                        }
                        result.success(null)
                    }

                    else -> {
                        // Unknown grid calls are acknowledged without doing anything.
                        result.success(null)
                    }
                }
            }

            // Every GIF setting except pause, resume and autoPlay ends with refresh so the view
            // reloads with the new values.
            5 -> {
                val gifHandler = b as GifViewHandler
                when (call.method) {
                    "pause" -> {
                        gifHandler.gifView.pause()
                        result.success(null)
                    }

                    "resume" -> {
                        gifHandler.gifView.play()
                        result.success(null)
                    }

                    "setAutoPlay" -> {
                        val autoPlay = call.argument<Boolean>("autoPlay")
                        if (autoPlay != null) {
                            gifHandler.autoPlay = autoPlay
                        }
                        result.success(null)
                    }

                    "setMedia" -> {
                        val media = call.argument<HashMap<String, Any?>>("media")
                        // A missing media map clears the current media instead of keeping it.
                        gifHandler.media = media?.let { GiphyMappers.toMedia(it) }
                        gifHandler.refresh()
                        result.success(null)
                    }

                    "setMediaId" -> {
                        val mediaId = call.argument<String>("mediaId")
                        if (mediaId != null) {
                            // The lookup runs asynchronously through GifCallback, and success is
                            // answered before it completes.
                            GPHCore.gifById(mediaId, GifCallback(gifHandler, 6))
                        }
                        result.success(null)
                    }

                    "setRenditionType" -> {
                        val map = call.arguments as? HashMap<String, Any?>
                        gifHandler.renditionType = map?.let {
                            GiphyMappers.toRenditionType(
                                it,
                            )
                        } ?: RenditionType.fixedWidth
                        gifHandler.refresh()
                        result.success(null)
                    }

                    "setResizeMode" -> {
                        val resizeMode = call.argument<String>("resizeMode")
                        val scaleMode = when (resizeMode) {
                            "stretch" -> ScaleMode.STRETCH
                            "center" -> ScaleMode.CENTER
                            "cover" -> ScaleMode.COVER
                            "contain" -> ScaleMode.CONTAIN
                            else -> null
                        }
                        val gifView: GifView = gifHandler.gifView
                        // Scale types are picked by the resize mode's ordinal.
                        when ((scaleMode ?: ScaleMode.defaultMode).ordinal) {
                            0 -> gifView.setScaleType(ScaleTypes.firstModeScale)
                            1 -> gifView.setScaleType(ScaleTypes.secondModeScale)
                            2 -> gifView.setScaleType(ScaleTypes.thirdModeScale)
                            3 -> gifView.setScaleType(ScaleTypes.fourthModeScale)
                            else -> {
                                // Reached only if ScaleMode declares more than four constants.
                                throw NoWhenBranchException()
                            }
                        }
                        gifHandler.refresh()
                        result.success(null)
                    }

                    "setShowCheckeredBackground" -> {
                        val booleanValue3: Boolean
                        val checkeredBackground2 = call.argument<Boolean>(
                            "showCheckeredBackground",
                        )
                        if (checkeredBackground2 != null) {
                            booleanValue3 = checkeredBackground2
                        } else {
                            // Unlike the grid, a missing flag here turns the checkered background
                            // on.
                            booleanValue3 = true
                        }
                        gifHandler.gifView.setBackgroundVisible(booleanValue3)
                        gifHandler.refresh()
                        result.success(null)
                    }

                    else -> {
                        // Unknown calls are reported as not implemented.
                        result.notImplemented()
                    }
                }
            }

            else -> {
                // Video calls change handler state and only touch the player in the autoPlay case.
                val videoHandler = b as VideoViewHandler
                when (call.method) {
                    "setAutoPlay" -> {
                        val autoPlay = call.argument<Boolean>("autoPlay")
                        // The nullable argument is compared with the current flag, so null against
                        // false enters the block but still stores false.
                        if (autoPlay != videoHandler.autoPlay) {
                            videoHandler.autoPlay = autoPlay ?: false
                            val videoView: GPHVideoPlayerView? = videoHandler.videoView
                            if (videoView != null &&
                                videoHandler.isActive() && !videoHandler.autoPlay
                            ) {
                                val videoPlayer: GPHAbstractVideoPlayer? = videoView.videoPlayer
                                // Turning autoPlay off while the handler is active pauses the
                                // player, while turning it on does not start playback here.
                                videoPlayer?.onPause()
                            }
                        }
                        result.success(null)
                    }

                    "setMedia" -> {
                        val media = call.argument<HashMap<String, Any?>>("media")
                        videoHandler.media = media?.let { GiphyMappers.toMedia(it) }
                        videoHandler.refresh()
                        result.success(null)
                    }

                    "setMediaId" -> {
                        val mediaId = call.argument<String>("mediaId")
                        if (mediaId != null) {
                            GPHCore.gifById(mediaId, GifCallback(videoHandler, 7))
                        }
                        result.success(null)
                    }

                    "setMuted" -> {
                        val booleanValue4 = call.argument<Boolean>("muted")
                        val boolValue4 = if (booleanValue4 != null) {
                            booleanValue4
                        } else {
                            false
                        }
                        // Missing means unmuted, and applyMuted runs only when the value actually
                        // changes.
                        if (boolValue4 != videoHandler.muted) {
                            videoHandler.muted = boolValue4
                            videoHandler.applyMuted()
                        }
                        result.success(null)
                    }

                    else -> {
                        result.notImplemented()
                    }
                }
            }
        }
    }

    // Each bundle-loading progress snapshot is forwarded unchanged to the event sink held in b.
    override fun onProgress(progress: LoadBundleTaskProgress) {
        (b as EventChannel.EventSink).success(progress)
    }

    // Each branch arranges for the completer to be finished later, or finishes it at once, and
    // returns a string that CallbackToFutureAdapter uses only to describe the future.
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? = when (a) {
        // Stores the completer on the state for later completion; the tag includes the state's
        // hash code.
        1 -> {
            val state = b as SurfaceState
            state.completer = completer
            "SettableFuture hashCode: " + state.hashCode()
        }

        2 -> {
            (b as SurfaceOutputHolder).closeCompleter = completer
            "SurfaceOutputImpl close future complete"
        }

        20 -> {
            val audioCapture = b as AudioCapture
            // Completion is handed to a TaskRunnable on the capture's executor, so it happens off
            // the calling thread.
            audioCapture.executor.execute(TaskRunnable(29, audioCapture, completer))
            "AudioSource-release"
        }

        22 -> {
            // This branch completes the future immediately with the script host's current result.
            completer.set(((b as FutureHolder).host as ScriptHost).result())
            "evaluateJavascript Future"
        }

        else -> {
            // The wrapped completer is registered as the job's completion handler, tying the
            // future to the job's end.
            val onCompletion = FunctionWrapper(completer, 28)
            (b as CoroutineJob).invokeOnCompletion(onCompletion)
            "Job.asListenableFuture"
        }
    }
}
