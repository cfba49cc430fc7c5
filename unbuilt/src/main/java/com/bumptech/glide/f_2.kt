/*
 * Holds two kinds of code. The first is composable functions built on a shared protocol: each
 * parameter gets a three-bit slot in an int of changed bits, where 4 means changed and 2 means
 * unchanged. Each function opens a restart group and, on exit, registers a restart object that
 * re-runs it with the same arguments. e draws a box node and then calls d for its list, f resolves
 * pager defaults and hands everything to e_2.c, and h remembers a state that a launched effect
 * keeps updated. The second kind is static helpers for packed floats, ceiling division, base-2
 * logs, string interleaving, JSON lookup, date formatting and NAL-unit splitting, where n relies
 * on t to find each start code.
 */
package com.bumptech.glide

import android.text.format.DateFormat

import androidx.datastore.preferences.protobuf.z_2

import animation.DecayKt

import animationcore.AnimationSpecs
import animationcore.DecaySpec
import animationcore.SpringAnimation
import animationcore.Thresholds

import collect.ArrayFrozenList
import collect.Capacity
import collect.Checks
import collect.FrozenList
import collect.FrozenListIterator

import com.facebook.imagepipeline.nativecode.c_2
import com.google.common.util.concurrent.E_2

import content.ContentContainerRestart
import content.ContentItems
import content.ContentListKt
import content.ContentModel
import content.ContentRestart
import content.ContentState
import content.EmptyContentRestart
import content.LoadedState
import content.TapHandler
import content.TapKey

import events.Callbacks

import foundation.ClickHandlerLambda
import foundation.OverscrollEffect
import foundation.OverscrollKt
import foundation.PagerLambda

import functions.Callback
import functions.Thunk
import functions.TwoArgFunction

import gestures.ListConfig
import gestures.Orientation

import immutable.ListConversions

import input.PointerInputKt

import interaction.InteractionCollector
import interaction.InteractionSource

import lambda.ComposableBlock

import layout.BoxKt
import layout.PaddingValues

import measure.MeasurePolicy

import media.Assertions

import nestedscroll.ScrollConnection

import node.KeyHashSetter
import node.NodeFactory
import node.UiNodeOps

import org.json.JSONException
import org.json.JSONObject

import pager.PageSize
import pager.PagerNestedScrollConnection
import pager.PagerSnapDistance
import pager.PagerState
import pager.VerticalPagerRestart

import platform.CompositionLocals

import runtime.Composer
import runtime.ComposerEmpty
import runtime.ComposerImpl
import runtime.CompositionLocalMap
import runtime.EmptyValue
import runtime.MutableState
import runtime.RecomposeScope
import runtime.RuntimeKt

import snapping.SnapDefaults
import snapping.SnapFling
import snapping.SnapInfoProvider
import snapping.SnapPosition
import snapping.SnapPositions

import time.Dates

import ui.Alignments
import ui.ComposedModifierKt
import ui.EmptyModifier
import ui.HorizontalAlignment
import ui.Modifier

import unit.Density
import unit.LayoutDirection

import util.Helpers

import java.math.RoundingMode
import java.nio.Buffer
import java.nio.ByteBuffer
import java.time.ZoneId
import java.util.Arrays
import java.util.Locale

/**
 * Abstract base whose subclasses supply the four abstract conversions; the two Callbacks hooks are
 * given empty bodies so subclasses need not implement them.
 */
abstract class f_2 : Callbacks {

    override fun a() {
    }

    override fun b() {
    }

    abstract fun i(future: E_2, seen: Set<*>)

    /**
     * Declared to throw z_2, so callers of j must handle that checked type when turning length
     * bytes from offset into a String.
     */
    @Throws(z_2::class)
    abstract fun j(bytes: ByteArray, offset: Int, length: Int): String

    abstract fun k(future: E_2): Int

    /**
     * Writes text into out starting at offset within length bytes and reports an Int result; the
     * meaning of that count is left to each subclass.
     */
    abstract fun m(text: String, out: ByteArray, offset: Int, length: Int): Int

    companion object {

        /**
         * Shows the content list for a model whose state holds a LoadedState, and shows nothing
         * otherwise; e calls it with its modifier set to null.
         */
        @JvmStatic
        fun d(
            model: ContentModel,
            onClick: Thunk,
            modifier: Modifier?,
            config: ListConfig,
            composer: Composer,
            changed: Int,
        ) {
            val impl = composer as ComposerImpl
            impl.startRestartGroup(645832757)
            // Slot 0 (mask 6) is compared only when the caller left it unknown; otherwise the
            // caller's bits are trusted as they are.
            val dirtyModel = if (changed and 6 == 0) {
                (if (impl.changed(model)) 4 else 2) or changed
            } else {
                changed
            }
            // The modifier slot (0x180) is filled in without comparing modifier, so the modifier
            // never counts as a changed input here.
            var dirty = (if (changed and 0x30 == 0) {
                dirtyModel or (if (impl.changedInstance(onClick)) 32 else 16)
            } else {
                dirtyModel
            }) or 0x180
            if (changed and 0xc00 == 0) {
                dirty = dirty or (if (impl.changedInstance(config)) 2048 else 1024)
            }
            var resultModifier: Modifier? = modifier
            // Masking with 0x493 keeps bit 0 and the "unchanged" bit of each slot; the body is
            // skipped only when every slot says unchanged (0x492) and bit 0 is clear.
            if (impl.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
                val value = model.state.value as ContentState
                // Without loaded data the group is closed at once and a restart without a modifier
                // is registered, so a later state change re-runs this check.
                if (value !is LoadedState) {
                    val scope: RecomposeScope? = impl.endRestartGroup()
                    if (scope != null) {
                        scope.updateScope = EmptyContentRestart(model, onClick, config, changed)
                    }
                    return
                }
                // The immutable item list is rebuilt only when the state object differs from the
                // last composition or nothing has been remembered yet, so unchanged data keeps the
                // same ContentItems instance.
                val stateChanged = impl.changed(value)
                var items = impl.rememberedValue()
                if (stateChanged || items === ComposerEmpty.empty) {
                    items = ContentItems(ListConversions.toImmutableList(value.items))
                    impl.updateRememberedValue(items)
                }
                // The onClick slot is forwarded in place and the config slot is moved down over the
                // modifier slot, so contentList sees the change bits of its matching parameters.
                ContentListKt.contentList(items as ContentItems, onClick, config, impl, (dirty and 0x70) or ((dirty shr 3) and 0x380))
                resultModifier = EmptyModifier.instance
            } else {
                impl.skipToGroupEnd()
            }
            val finalModifier = resultModifier
            val scope: RecomposeScope? = impl.endRestartGroup()
            if (scope != null) {
                scope.updateScope = ContentRestart(model, onClick, finalModifier, config, changed)
            }
        }

        /**
         * Lays out a box node that optionally reacts to taps, runs body inside it, and then
         * composes d for the list content.
         */
        @JvmStatic
        fun e(
            model: ContentModel,
            onClick: Thunk,
            config: ListConfig,
            modifier: Modifier?,
            clickable: Boolean,
            onTap: Thunk,
            body: ComposableBlock,
            composer: Composer,
            changed: Int,
        ) {
            val impl = composer as ComposerImpl
            impl.startRestartGroup(1969259374)
            var dirty = if (changed and 6 == 0) {
                (if (impl.changed(model)) 4 else 2) or changed
            } else {
                changed
            }
            if (changed and 0x30 == 0) {
                dirty = dirty or (if (impl.changedInstance(onClick)) 32 else 16)
            }
            // The modifier slot (0xc00) is filled in without a comparison, as in d; every other
            // parameter is compared only when the caller's slot for it is zero.
            dirty = (if (changed and 0x180 == 0) {
                dirty or (if (impl.changedInstance(config)) 256 else 128)
            } else {
                dirty
            }) or 0xc00
            if (changed and 0x6000 == 0) {
                dirty = dirty or (if (impl.changedBoolean(clickable)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (impl.changedInstance(onTap)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (impl.changedInstance(body)) 1048576 else 524288)
            }
            // 0x92493 checks bit 0 plus the unchanged bit of all seven slots, and the body is
            // skipped only when all of them read unchanged (599186).
            val resultModifier: Modifier?
            if (impl.shouldExecute(dirty and 1, (0x92493 and dirty) != 599186)) {
                val baseModifier: Modifier = EmptyModifier.instance
                resultModifier = baseModifier
                val nodeModifier: Modifier
                // Each branch opens a replace group with its own key, so switching clickable on or
                // off swaps the remembered tap callback in or out without shifting later slots.
                if (clickable) {
                    impl.startReplaceGroup(1021907653)
                    // Only the caller's bits decide staleness here: a model slot of 4 or an onTap
                    // slot of 131072 (both "changed") rebuilds the callback.
                    val invalid = (if ((dirty and 0xe) == 4) 1 else 0) or (if ((0x70000 and dirty) == 131072) 1 else 0)
                    var tapCallback = impl.rememberedValue()
                    if (invalid != 0 || tapCallback === ComposerEmpty.empty) {
                        tapCallback = ClickHandlerLambda(3, onTap, model)
                        impl.updateRememberedValue(tapCallback)
                    }
                    val callback = tapCallback as Callback
                    val handler = TapHandler(0, callback)
                    // The remembered callback is wrapped in a TapHandler and attached as pointer
                    // input under TapKey.key on top of the empty modifier.
                    nodeModifier = PointerInputKt.pointerInput(baseModifier, TapKey.key, handler)
                    impl.end(false)
                } else {
                    impl.startReplaceGroup(1022064513)
                    impl.end(false)
                    nodeModifier = baseModifier
                }
                val measurePolicy: MeasurePolicy = BoxKt.boxMeasurePolicy(true, Alignments.defaultAlignment)
                val hashCode = impl.compoundKeyHash.hashCode()
                val localMap: CompositionLocalMap = impl.currentCompositionLocalMap()
                val materialized: Modifier = ComposedModifierKt.materialize(impl, nodeModifier)
                val factory: NodeFactory = UiNodeOps.nodeFactory
                // A reusable node is created only while inserting and reused otherwise; its
                // measure policy, local map, key hash and modifier must then be set in this order
                // before any children compose.
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                RuntimeKt.set(impl, UiNodeOps.setMeasurePolicy, measurePolicy)
                RuntimeKt.set(impl, UiNodeOps.setLocalMap, localMap)
                val setKeyHash: KeyHashSetter = UiNodeOps.setKeyHash
                // The compound key hash is written only for a new node or when it differs from the
                // remembered value, which avoids redundant writes on recomposition.
                if (impl.inserting || impl.rememberedValue() != hashCode) {
                    Helpers.updateCompoundHash(hashCode, impl, hashCode, setKeyHash)
                }
                RuntimeKt.set(impl, UiNodeOps.setModifier, materialized)
                // Shifting right by 18 moves body's slot (bits 19–21) down to slot 0, which is the
                // only parameter slot body receives.
                body.invoke(impl, (dirty shr 18) and 0xe)
                // The config slot moves from bits 7–9 to 10–12 to match d's parameter order: a
                // changed config (256) becomes 2048, which d reads as changed. The model and
                // onClick bits stay in place.
                d(model, onClick, null, config, impl, ((dirty shl 3) and 0x1c00) or (dirty and 0x7e))
                impl.end(true)
            } else {
                impl.skipToGroupEnd()
                resultModifier = modifier
            }
            val scope: RecomposeScope? = impl.endRestartGroup()
            if (scope != null) {
                scope.updateScope = ContentContainerRestart(model, onClick, config, resultModifier, clickable, onTap, body, changed)
            }
        }

        /**
         * Vertical pager entry point: resolves the fling, nested scroll connection, snap position
         * and overscroll defaults, then passes every argument to e_2.c.
         */
        @JvmStatic
        fun f(
            state: PagerState,
            modifier: Modifier,
            contentPadding: PaddingValues,
            pageSize: PageSize,
            beyondViewportPageCount: Int,
            pageSpacing: Float,
            horizontalAlignment: HorizontalAlignment,
            flingBehavior: SnapFling,
            userScrollEnabled: Boolean,
            nestedScrollConnection: ScrollConnection,
            snapPosition: SnapPosition,
            overscrollEffect: OverscrollEffect,
            pageContent: ComposableBlock,
            composer: Composer,
            changed: Int,
        ) {
            val impl = composer as ComposerImpl
            impl.startRestartGroup(-1372972868)
            var dirty = if (changed and 6 == 0) {
                (if (impl.changed(state)) 4 else 2) or changed
            } else {
                changed
            }
            if (changed and 0x30 == 0) {
                dirty = dirty or (if (impl.changed(modifier)) 32 else 16)
            }
            if (changed and 0x180 == 0) {
                dirty = dirty or (if (impl.changed(contentPadding)) 256 else 128)
            }
            if (changed and 0xc00 == 0) {
                dirty = dirty or (if (impl.changed(pageSize)) 2048 else 1024)
            }
            if (changed and 0x6000 == 0) {
                dirty = dirty or (if (impl.changedInt(beyondViewportPageCount)) 16384 else 8192)
            }
            if (changed and 0x30000 == 0) {
                dirty = dirty or (if (impl.changedFloat(pageSpacing)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (impl.changed(horizontalAlignment)) 1048576 else 524288)
            }
            // The fling slot is marked without any comparison, and the 0x30000000 added below does
            // the same for the last slots.
            if ((0xc00000 and changed) == 0) {
                dirty = dirty or 0x400000
            }
            val dirtyAll = (if ((0x6000000 and changed) == 0) {
                dirty or (if (impl.changedBoolean(userScrollEnabled)) 67108864 else 33554432)
            } else {
                dirty
            }) or 0x30000000
            val snap: SnapPosition
            val fling: SnapFling
            val overscroll: OverscrollEffect
            val connection: ScrollConnection
            // 0x12492493 tests bit 0 and the unchanged bit of every slot; the pager body runs
            // unless all slots read unchanged (306783378).
            if (impl.shouldExecute(dirtyAll and 1, (0x12492493 and dirtyAll) != 306783378)) {
                impl.startDefaults()
                val dirtyDefaults: Int
                // Bit 0 of changed means the caller already resolved the defaults; unless the
                // composer flags them invalid, the passed values are reused and the defaults group
                // is skipped.
                if ((changed and 1) != 0 && !impl.getDefaultsInvalid()) {
                    impl.skipToGroupEnd()
                    dirtyDefaults = dirtyAll and 0x1c00000.inv()
                    fling = flingBehavior
                    connection = nestedScrollConnection
                    snap = snapPosition
                    overscroll = overscrollEffect
                } else {
                    // The fling is keyed only on state's slot; 0x30000 adds fixed bits for the
                    // other inputs, which are compared one by one with impl.changed below.
                    val flingDirty = (dirtyAll and 0xe) or 0x30000
                    val snapDistance = PagerSnapDistance()
                    val decay: DecaySpec = DecayKt.rememberDecay(impl)
                    val threshold: Any = Thresholds.visibility
                    val spring: SpringAnimation = AnimationSpecs.spring(400.0f, 1.0f, 1)
                    val density = impl.consume(CompositionLocals.localDensity) as Density
                    val layoutDirection = impl.consume(CompositionLocals.localLayoutDirection) as LayoutDirection
                    // A new SnapFling is built when state, decay, spring, snap distance, density
                    // or layout direction differ from the last composition, or when none has been
                    // remembered yet.
                    val flingInvalid = ((((flingDirty and 0xe) xor 6) > 4 && impl.changed(state)) || (flingDirty and 6) == 4) or
                        impl.changed(decay) or impl.changed(spring) or impl.changed(snapDistance) or
                        impl.changed(density) or impl.changed(layoutDirection)
                    var rememberedFling = impl.rememberedValue()
                    val empty: EmptyValue = ComposerEmpty.empty
                    if (flingInvalid || rememberedFling === empty) {
                        val layoutLambda = PagerLambda(4, state, layoutDirection)
                        val infoProvider = SnapInfoProvider(state, layoutLambda, snapDistance)
                        val minVelocity: Float = SnapDefaults.minVelocity
                        val created = SnapFling(infoProvider, decay, spring)
                        impl.updateRememberedValue(created)
                        rememberedFling = created
                    }
                    fling = rememberedFling as SnapFling
                    // The fling slot is cleared from the bits passed on because fling now holds a
                    // resolved value instead of the caller's argument.
                    dirtyDefaults = dirtyAll and 0x1c00000.inv()
                    val orientation = Orientation.Vertical
                    val connectionDirty = (dirtyAll and 0xe) or 0x1b0
                    // The nested scroll connection is remembered per pager state and rebuilt only
                    // when that state changes or nothing is remembered.
                    val connectionInvalid = if ((((connectionDirty and 0xe) xor 6) > 4 && impl.changed(state)) || (connectionDirty and 6) == 4) 1 else 0
                    var rememberedConnection = impl.rememberedValue()
                    if (connectionInvalid != 0 || rememberedConnection === empty) {
                        rememberedConnection = PagerNestedScrollConnection(state)
                        impl.updateRememberedValue(rememberedConnection)
                    }
                    val pagerConnection = rememberedConnection as PagerNestedScrollConnection
                    val position: SnapPosition = SnapPositions.defaultPosition
                    overscroll = OverscrollKt.rememberOverscrollEffect(impl)
                    connection = pagerConnection
                    snap = position
                }
                impl.endDefaults()
                val pagerOrientation = Orientation.Vertical
                val shiftedRight = dirtyDefaults shr 6
                val shiftedLeft = dirtyDefaults shl 12
                // The bit arithmetic reorders slots to match e_2.c's parameter order. For example,
                // a changed state (bit 4 in slot 0) shifted left by 3 becomes 32, which is slot 1
                // for e_2.c's second parameter.
                e_2.c(
                    modifier, state, contentPadding, fling, userScrollEnabled, overscroll,
                    beyondViewportPageCount, pageSpacing, pageSize, connection, horizontalAlignment, snap,
                    pageContent, impl,
                    ((dirtyDefaults shr 3) and 0xe) or 0x6000 or ((dirtyDefaults shl 3) and 0x70) or
                        (dirtyDefaults and 0x380) or ((dirtyDefaults shr 18) and 0x1c00) or
                        (0x380000 and shiftedRight) or (0xe000000 and shiftedLeft) or (shiftedLeft and 0x70000000),
                    ((dirtyDefaults shr 9) and 0xe) or 0xd80 or (0xe000 and shiftedRight) or 0x1b0000,
                )
            } else {
                impl.skipToGroupEnd()
                fling = flingBehavior
                connection = nestedScrollConnection
                snap = snapPosition
                overscroll = overscrollEffect
            }
            // The restart captures the resolved fling, connection, snap and overscroll, so a
            // re-run passes the defaults computed in this pass back in as arguments.
            val scope: RecomposeScope? = impl.endRestartGroup()
            if (scope != null) {
                scope.updateScope = VerticalPagerRestart(
                    state, modifier, contentPadding, pageSize, beyondViewportPageCount, pageSpacing,
                    horizontalAlignment, fling, userScrollEnabled, connection, snap, overscroll, pageContent, changed,
                )
            }
        }

        /** Packs two floats into one long, the first in the high 32 bits. */
        @JvmStatic
        fun g(x: Float, y: Float): Long {
            // toRawBits keeps NaN payloads and signed zeros exactly. For example, g(1f, 2f) gives
            // high bits 0x3F800000 and low bits 0x40000000. The mask stops a negative y from
            // sign-extending into the high half.
            val high = x.toRawBits().toLong()
            return (y.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        /**
         * Returns a boolean state that starts false and is remembered across recompositions; an
         * InteractionCollector effect launched for source is expected to update it.
         */
        @JvmStatic
        fun h(source: InteractionSource, composer: Composer, changed: Int): MutableState {
            val impl = composer as ComposerImpl
            var rememberedState = impl.rememberedValue()
            val empty: EmptyValue = ComposerEmpty.empty
            if (rememberedState === empty) {
                rememberedState = RuntimeKt.mutableStateOf(false)
                impl.updateRememberedValue(rememberedState)
            }
            val state = rememberedState as MutableState
            // The source counts as changed when the caller's slot says 4, or when the slot is
            // unknown and the composer's comparison then reports a change; impl.changed is not
            // called when the slot is already settled.
            val invalid = if ((((changed and 0xe) xor 6) > 4 && impl.changed(source)) || (changed and 6) == 4) 1 else 0
            var effect = impl.rememberedValue()
            if (invalid != 0 || effect === empty) {
                effect = InteractionCollector(source, state, null)
                impl.updateRememberedValue(effect)
            }
            // The effect is launched keyed on source, so a different source restarts collection
            // with a fresh collector.
            RuntimeKt.launchedEffect(impl, effect as TwoArgFunction, source)
            return state
        }

        /** Integer division rounded towards positive infinity. */
        @JvmStatic
        fun l(dividend: Int, divisor: Int): Int {
            // The mode is fixed to CEILING, so only that branch of the when below decides the
            // result.
            val mode = RoundingMode.CEILING
            if (divisor == 0) {
                throw ArithmeticException("/ by zero")
            }
            // Kotlin division truncates toward zero. A dividend of Int.MIN_VALUE with a divisor of
            // -1 wraps to Int.MIN_VALUE, leaves a zero remainder, and is returned unchanged.
            var quotient = dividend / divisor
            val remainder = dividend - divisor * quotient
            if (remainder != 0) {
                // signum is 1 when dividend and divisor have the same sign and -1 otherwise; the
                // xor's sign bit is smeared by the shift and then ORed with 1.
                val signum = ((dividend xor divisor) shr 31) or 1
                val increment: Boolean
                when (mode) {
                    RoundingMode.UNNECESSARY -> {
                        c_2.g(remainder == 0)
                        return quotient
                    }
                    RoundingMode.DOWN -> return quotient
                    RoundingMode.FLOOR -> increment = signum < 0
                    RoundingMode.UP -> increment = true
                    // For example, l(7, 2) gives 3 remainder 1 with signum 1, so the result rounds
                    // up to 4, while l(-7, 2) gives -3 remainder -1 with signum -1 and stays at
                    // -3, which is the ceiling of -3.5.
                    RoundingMode.CEILING -> increment = signum > 0
                    RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                        val absRemainder = Math.abs(remainder)
                        val comparison = absRemainder - (Math.abs(divisor) - absRemainder)
                        if (comparison == 0) {
                            val halfUp = RoundingMode.HALF_UP
                            val halfEven = RoundingMode.HALF_EVEN
                            return quotient
                        }
                        increment = comparison > 0
                    }
                    else -> throw AssertionError()
                }
                if (increment) {
                    quotient += signum
                }
            }
            return quotient
        }

        /** Splits an Annex B byte stream into its NAL units (without start codes). */
        @JvmStatic
        fun n(buffer: ByteBuffer): ArrayFrozenList {
            // An empty input returns the shared empty list without scanning.
            if (buffer.remaining() == 0) {
                val emptyIterator: FrozenListIterator = FrozenList.emptyIterator
                return ArrayFrozenList.EMPTY
            }
            // Scanning uses a read-only view with absolute indices, so the caller's buffer
            // position and limit are never moved.
            val readOnly = buffer.asReadOnlyBuffer()
            // Skips past the three bytes of the first 00 00 01. If t finds none it returns the
            // limit, position becomes limit + 3, the loop never runs, and the result is an empty
            // list.
            var position = t(readOnly.position(), readOnly) + 3
            Checks.checkNonnegative(4, "initialCapacity")
            var units = arrayOfNulls<Any>(4)
            var count = 0
            var searchingEnd = true
            var unitStart = position
            // Alternates between two phases: finding the end of the current unit (searchingEnd)
            // and using t to find the next start code, whose end becomes the next unitStart.
            while (position < readOnly.limit()) {
                if (searchingEnd) {
                    while (true) {
                        // With fewer than four bytes left, the unit ends before the last three
                        // bytes only if they are 00 00 00 or 00 00 01; otherwise it runs to the
                        // limit.
                        if (position > readOnly.limit() - 4) {
                            if (position == readOnly.limit() - 3) {
                                val head: Short = readOnly.getShort(position)
                                val tail: Byte = readOnly.get(position + 2)
                                if (head.toInt() == 0 && (tail.toInt() == 0 || tail.toInt() == 1)) {
                                    break
                                }
                            }
                            position = readOnly.limit()
                            break
                        }
                        // The int is read big-endian, so upper == 0 means the first three bytes
                        // are zero, and upper == 256 means they are 00 00 01; either way, a start
                        // code or trailing zeros begin at position.
                        val word = readOnly.getInt(position)
                        val upper = word and 0xff.inv()
                        if (upper == 0 || upper == 256) {
                            break
                        }
                        val lower = 0xffffff and word
                        // lower covers bytes 1–3; if they form 00 00 00 or 00 00 01, the unit ends
                        // one byte further on.
                        if (lower == 0 || lower == 1) {
                            position++
                            break
                        }
                        // Zero bytes 2 and 3 could begin a start code, so the window moves by two
                        // to put them first.
                        if ((0xffff and word) == 0) {
                            position += 2
                            continue
                        }
                        // Only the last byte is zero, so the window moves by three to start at it.
                        if ((word and 0xff) == 0) {
                            position += 3
                            continue
                        }
                        // No zero byte at the end means no start code can start inside these four
                        // bytes, so the whole word is skipped.
                        position += 4
                    }
                    // The unit is [unitStart, position). It is sliced from a duplicate, so each
                    // element is a read-only view sharing the input's bytes rather than a copy.
                    val length = position - unitStart
                    val copy = readOnly.duplicate()
                    (copy as Buffer).position(unitStart)
                    (copy as Buffer).limit(length + unitStart)
                    val unit = copy.slice()
                    val newCount = count + 1
                    // The backing array starts at four slots and grows through expandedCapacity
                    // only when a new unit would not fit.
                    val capacity = Capacity.expandedCapacity(units.size, newCount)
                    if (capacity > units.size) {
                        units = Arrays.copyOf(units, capacity)
                    }
                    units[count] = unit
                    searchingEnd = false
                    count = newCount
                    continue
                }
                // t checks that the bytes between units are zero padding before the next 00 00 01.
                // For example, a four-byte code 00 00 00 01 at position makes t return position +
                // 1, so the next unit starts at position + 4.
                val next = t(position, readOnly)
                if (next == readOnly.limit()) {
                    break
                }
                unitStart = next + 3
                position = unitStart
                searchingEnd = true
            }
            return FrozenList.asFrozenList(count, units)
        }

        @JvmStatic
        fun o(timeMillis: Long, skeleton: String, locale: Locale, cache: LinkedHashMap<Any?, Any?>): String {
            // The cache key joins the prefix, the skeleton and the locale tag, so each skeleton
            // and locale pair resolves its best pattern through DateFormat only once per cache.
            val key = "S:" + skeleton + locale.toLanguageTag()
            var pattern = cache.get(key)
            if (pattern == null) {
                pattern = DateFormat.getBestDateTimePattern(locale, skeleton)
                cache.put(key, pattern)
            }
            val patternText = pattern.toString()
            val utc: ZoneId = Dates.utc
            // The resolved pattern text and the same cache are passed to e_2.m, which produces the
            // formatted string.
            return e_2.m(timeMillis, patternText, locale, cache)
        }

        /** Halves both floats packed into the long. */
        @JvmStatic
        fun p(packed: Long): Long {
            // Each half is decoded from its raw bits and divided by 2. For example, g(1f, 2f)
            // becomes the packing of 0.5f and 1f; infinities and NaN stay as they are.
            val x = Float.fromBits((packed shr 32).toInt()) / 2.0f
            val y = Float.fromBits((packed and 0xffffffffL).toInt()) / 2.0f
            val high = x.toRawBits().toLong()
            return (y.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        /**
         * A missing key yields null instead of the JSONException that getString raises for absent
         * names.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun q(json: JSONObject, name: String): String? {
            if (json.has(name)) {
                return json.getString(name)
            }
            return null
        }

        /** Base-2 logarithm of a positive power of two. */
        @JvmStatic
        fun r(value: Int): Int {
            val mode = RoundingMode.UNNECESSARY
            // Zero and negative inputs are rejected with an IllegalArgumentException whose message
            // includes the value.
            if (value <= 0) {
                throw IllegalArgumentException(Helpers.concat(value, "x (", ") must be > 0"))
            }
            when (mode) {
                RoundingMode.UNNECESSARY -> c_2.g((value > 0) and (((value - 1) and value) == 0))
                RoundingMode.DOWN, RoundingMode.FLOOR -> {
                }
                RoundingMode.UP, RoundingMode.CEILING -> return 32 - Integer.numberOfLeadingZeros(value - 1)
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val leadingZeros = Integer.numberOfLeadingZeros(value)
                    return 31 - leadingZeros + (((-1257966797 ushr leadingZeros) - value).inv().inv() ushr 31)
                }
                else -> throw AssertionError()
            }
            // For a power of two, the index of the highest set bit is the log. For example, 8 has
            // 28 leading zeros, so the result is 31 - 28 = 3.
            return 31 - Integer.numberOfLeadingZeros(value)
        }

        /** Interleaves the characters of both strings; the first may be one longer. */
        @JvmStatic
        fun s(first: String, second: String): String {
            // The first string must have the same length as the second or be one longer; anything
            // else throws IllegalArgumentException.
            val difference = first.length - second.length
            if (difference < 0 || difference > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val length = first.length
            val capacity = second.length + length
            val builder = StringBuilder(capacity)
            // The characters alternate starting from the first string. For example, "ace" and "bd"
            // give "abcde", "a" and "" give "a", and two empty strings give "".
            for (index in 0 until first.length) {
                builder.append(first[index])
                if (second.length > index) {
                    builder.append(second[index])
                }
            }
            return builder.toString()
        }

        /** Returns the position of the next 00 00 01 start code, or the limit if there is none. */
        @JvmStatic
        fun t(start: Int, buffer: ByteBuffer): Int {
            // Every byte passed over must be zero, which Assertions.check enforces, so only zero
            // padding may come before the start code found.
            var position = start
            while (true) {
                val lastWord = buffer.limit() - 4
                var valid = false
                // When fewer than four bytes remain: with exactly three left, it returns there if
                // they are 00 00 01 and otherwise requires 00 00 00; with fewer, every remaining
                // byte must be zero, and it returns the limit.
                if (position > lastWord) {
                    if (position <= buffer.limit() - 3) {
                        Assertions.check(buffer.getShort(position).toInt() == 0, "Invalid NAL units")
                        val third: Byte = buffer.get(position + 2)
                        if (third.toInt() == 1) {
                            return position
                        }
                        Assertions.check(third.toInt() == 0, "Invalid NAL units")
                    } else {
                        while (position < buffer.limit()) {
                            Assertions.check(buffer.get(position).toInt() == 0, "Invalid NAL units")
                            position++
                        }
                    }
                    return buffer.limit()
                }
                // The int is read big-endian: upper == 256 means the bytes at position are 00 00
                // 01, so the start code begins exactly there.
                val word = buffer.getInt(position)
                val upper = word and 0xff.inv()
                if (upper == 256) {
                    return position
                }
                // Otherwise the first three bytes must be zero. A fourth byte of 1 means the 00 00
                // 01 starts one byte later (a four-byte 00 00 00 01 code).
                Assertions.check(upper == 0, "Invalid Nal units")
                val low = word and 0xff
                if (low == 1) {
                    return position + 1
                }
                // A fourth byte of 0 is still padding, so the scan moves forward one byte. Any
                // other value is treated as invalid, because non-zero data may not appear between
                // units.
                if (low == 0) {
                    valid = true
                }
                Assertions.check(valid, "Invalid Nal units")
                position++
            }
        }
    }
}
