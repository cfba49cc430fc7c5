/*
 * Keeps one untyped entries list that methods read in different ways: as CueEntry items sorted by
 * start time for timed lookups, as key=value strings, as PathKeyframe items that trim a Path, or
 * as ClassPair mappings for type searches. The timed methods rely on the sort order, which addCue
 * keeps by inserting in place, and getCuesAtTime and removeCuesBefore both start from indexAfter.
 * Each method casts entries to the kind it expects, so mixing kinds in one instance raises
 * ClassCastException.
 */
package app.cues

import app.core.CueTrack
import app.timing.CueEntry
import app.registry.ClassPair
import app.geometry.PathUtils
import app.holder.CueStore
import app.collect.CueList
import app.collect.EmptyCues
import app.collect.EmptyKey
import app.collect.Lists
import app.check.Assertions
import android.graphics.Path
import android.graphics.PathMeasure
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Arrays
import java.util.Collections
import java.util.Locale

class CueTimeline : CueTrack, CueStore {
    @JvmField
    val type: Int
    @JvmField
    val entries: ArrayList<Any?>

    /**
     * Takes the last cue starting at or before timeUs and returns empty if none has started or
     * that cue has ended. For example, with cues starting at 0 and 5, where the first ends at 3,
     * time 4 gives index 1, and cue 0 has ended, so the result is empty.
     */
    override fun getCuesAtTime(timeUs: Long): CueList {
        val index: Int = indexAfter(timeUs)
        if (index == 0) {
            val emptyKey: EmptyKey = CueList.emptyKey
            return EmptyCues.EMPTY
        }
        val currentCue: CueEntry = this.entries[index - 1] as CueEntry
        if (currentCue.endTime != TIME_UNSET && timeUs >= currentCue.endTime) {
            val emptyKey: EmptyKey = CueList.emptyKey
            return EmptyCues.EMPTY
        }
        return currentCue.cues
    }

    /**
     * Returns the latest start or end time at or before timeUs, or TIME_UNSET if timeUs precedes
     * the first cue. For example, with cues [0,3) and [5,…), time 4 returns end 3 and time 2
     * returns start 0.
     */
    override fun getPreviousEventTime(timeUs: Long): Long {
        val cueList = this.entries
        if (cueList.isEmpty() || timeUs < (cueList[0] as CueEntry).startTime) {
            return TIME_UNSET
        }
        for (i in 1 until cueList.size) {
            val cueStartTime = (cueList[i] as CueEntry).startTime
            if (timeUs == cueStartTime) {
                return cueStartTime
            }
            if (timeUs < cueStartTime) {
                val entryAtStart = cueList[i - 1] as CueEntry
                val endTime = entryAtStart.endTime
                if (endTime != TIME_UNSET && endTime <= timeUs) {
                    return endTime
                }
                return entryAtStart.startTime
            }
        }
        // timeUs is at or past the last start, so the result is the last end if already reached,
        // otherwise the last start.
        val lastEntry = Lists.getLast(cueList) as CueEntry
        val lastEndTime = lastEntry.endTime
        if (lastEndTime != TIME_UNSET && timeUs >= lastEndTime) {
            return lastEndTime
        }
        return lastEntry.startTime
    }

    /**
     * Returns the earliest start or end strictly after timeUs, or Long.MIN_VALUE if there is none.
     * An end counts only if it comes before the next start. For example, with cues [0,3) and
     * [5,…), time 1 gives 3 and time 4 gives 5.
     */
    override fun getNextEventTime(timeUs: Long): Long {
        val cueList = this.entries
        if (cueList.isEmpty()) {
            return Long.MIN_VALUE
        }
        if (timeUs < (cueList[0] as CueEntry).startTime) {
            return (cueList[0] as CueEntry).startTime
        }
        for (i in 1 until cueList.size) {
            val cueStartTime = (cueList[i] as CueEntry).startTime
            if (timeUs < cueStartTime) {
                val endTime = (cueList[i - 1] as CueEntry).endTime
                return if (endTime != TIME_UNSET && endTime > timeUs && endTime < cueStartTime) {
                    endTime
                } else {
                    cueStartTime
                }
            }
        }
        val lastEndTime = (Lists.getLast(cueList) as CueEntry).endTime
        return if (lastEndTime != TIME_UNSET && timeUs < lastEndTime) {
            lastEndTime
        } else {
            Long.MIN_VALUE
        }
    }

    override fun clear() {
        this.entries.clear()
    }

    /**
     * Stores key=value with only the value URL-encoded as UTF-8. A null key is written as "null".
     */
    @Throws(UnsupportedEncodingException::class)
    override fun addQueryParam(key: String?, value: String) {
        val str = String.format(Locale.US, "%s=%s", *Arrays.copyOf(arrayOf<Any?>(key, URLEncoder.encode(value, "UTF-8")), 2))
        this.entries.add(str)
    }

    /**
     * Drops cues starting at or before maxTimestamp, but keeps the last of them if it has no end
     * or ends at or after maxTimestamp. For example, with starts 0, 2 and 6, where the cue at 2
     * ends at 7, a maxTimestamp of 4 removes only the first.
     */
    override fun removeCuesBefore(maxTimestamp: Long) {
        val indexAfter: Int = indexAfter(maxTimestamp)
        if (indexAfter == 0) {
            return
        }
        val cueList = this.entries
        val endTime = (cueList[indexAfter - 1] as CueEntry).endTime
        cueList.subList(0, if (endTime == TIME_UNSET || endTime >= maxTimestamp) indexAfter - 1 else indexAfter).clear()
    }

    /**
     * Inserts after every entry with an equal or earlier start, then returns whether this cue is
     * the one getCuesAtTime would pick at timestamp. For example, with existing starts 0 and 4, a
     * new cue at 2 with no end and timestamp 5 is inserted at index 1 and returns false, because
     * the cue at 4 has already started.
     */
    override fun addCue(cue: CueEntry, timestamp: Long): Boolean {
        val startTime: Long = cue.startTime
        Assertions.checkArgument(startTime != TIME_UNSET)

        var setActive = startTime <= timestamp && (cue.endTime == TIME_UNSET || timestamp < cue.endTime)
        val cueList = this.entries
        var i = cueList.size - 1
        while (true) {
            if (i < 0) {
                break
            }
            if (startTime >= (cueList[i] as CueEntry).startTime) {
                cueList.add(i + 1, cue)
                break
            }
            if ((cueList[i] as CueEntry).startTime <= timestamp) {
                setActive = false
            }
            i--
        }
        // Reached when the list was empty or every start is later, so the cue goes first.
        if (i == -1) {
            cueList.add(0, cue)
        }
        return setActive
    }

    // The byte parameter only distinguishes this overload from the capacity one.
    constructor(type: Int, marker: Byte) {
        this.type = type
        entries = when (type) {
            6 -> ArrayList(20)
            else -> ArrayList()
        }
    }

    constructor(capacity: Int) {
        type = 7
        entries = ArrayList(capacity)
    }

    /**
     * Uses the given list directly, so later changes through either reference are shared.
     */
    constructor(entries: ArrayList<Any?>) {
        type = 3
        this.entries = entries
    }

    fun addEntry(entry: Any?) {
        entries.add(entry)
    }

    // Adds the elements of an array, collection, iterable or iterator.
    fun addAll(spread: Any?) {
        if (spread != null) {
            val list = this.entries
            if (spread is Array<*>) {
                if (spread.size > 0) {
                    list.ensureCapacity(list.size + spread.size)
                    Collections.addAll(list, *spread)
                    return
                }
            } else {
                if (spread is Collection<*>) {
                    list.addAll(spread)
                    return
                }
                if (spread is Iterable<*>) {
                    for (element in spread) {
                        list.add(element)
                    }
                } else {
                    // Null input adds nothing; any other type, such as a Map, throws.
                    if (spread !is Iterator<*>) {
                        throw UnsupportedOperationException("Don't know how to spread " + spread.javaClass)
                    }
                    while (spread.hasNext()) {
                        list.add(spread.next())
                    }
                }
            }
        }
    }

    /**
     * The parameters are in value, key order, but the string is key=value, with null written as
     * "null".
     */
    fun addKeyValue(value: Any?, key: String?) {
        entries.add(key + "=" + value)
    }

    /**
     * Walks the entries from last to first, skipping null or hidden keyframes, and divides x and y
     * by 100 and rotation by 360; for example, an x of 25 gives 0.25.
     */
    fun applyPath(path: Path) {
        for (i in entries.indices.reversed()) {
            val keyframe: PathKeyframe? = entries.get(i) as PathKeyframe?
            val measure: PathMeasure = PathUtils.pathMeasure
            if (keyframe != null && !keyframe.hidden) {
                PathUtils.applyTrimPath(path, keyframe.x.floatValue() / 100f, keyframe.y.floatValue() / 100f, keyframe.rotation.floatValue() / 360f)
            }
        }
    }

    /**
     * Linear scan for the first entry starting after timestamp, or entries.size if there is none.
     * For example, starts 0, 5, 5 and 9 with timestamp 5 give 3.
     */
    fun indexAfter(timestamp: Long): Int {
        var index = 0
        while (index < entries.size) {
            if (timestamp < (entries[index] as CueEntry).startTime) {
                return index
            }
            index++
        }
        return entries.size
    }

    /**
     * If actualType already fits listenerType, returns only that. Otherwise it collects, in list
     * order and without duplicates, each ClassPair target that fits listenerType and whose source
     * accepts actualType.
     */
    @Synchronized
    fun findAssignableTypes(actualType: Class<*>, listenerType: Class<*>): ArrayList<Class<*>> {
        val listeners: ArrayList<Class<*>> = ArrayList()
        if (listenerType.isAssignableFrom(actualType)) {
            listeners.add(listenerType)
            return listeners
        }
        for (entry: ClassPair in entries as ArrayList<ClassPair>) {
            if (entry.fromClass.isAssignableFrom(actualType) && listenerType.isAssignableFrom(entry.toClass) && !listeners.contains(entry.toClass)) {
                listeners.add(entry.toClass)
            }
        }
        return listeners
    }

    /**
     * Only type 5 prints its entries.
     */
    override fun toString(): String {
        if (type != 5) {
            return super.toString()
        }
        return entries.toString()
    }

    companion object {
        // Marker for a time that is not set.
        private const val TIME_UNSET = -9223372036854775807L
    }
}
