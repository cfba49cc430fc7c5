/*
 * Bundles many unrelated one-argument functions into one class, where the kind fixed at
 * construction decides which branch every call runs. Branches that read the argument cast it to
 * the type they expect, so a value of another type throws ClassCastException. Other branches
 * ignore the argument and return a constant or Unit, some after logging.
 */
package app.graph

import android.util.Log
import app.cache.ImageCacheEntry
import app.component.ManagedComponent
import app.logging.LogGate
import app.model.Record
import com.posthog.PostHogEvent
import java.lang.reflect.Field
import java.lang.reflect.Modifier

// Several small single-argument functions, picked by kind.
class ValueSelector(val kind: Int) : (Any?) -> Any? {
   @Suppress("UNCHECKED_CAST")
   override fun invoke(value: Any?): Any? = when (kind) {
      0 -> true
      1 -> {
         // The message is written only when the gate allows debug output for this tag, and Unit is
         // returned either way.
         if (LogGate.isLoggable(Log.DEBUG, "CXCP")) {
            Log.d("CXCP", "setTorchIfRequired: torch control completed")
         }
         Unit
      }
      2 -> {
         if (LogGate.isLoggable(Log.DEBUG, "CXCP")) {
            Log.d("CXCP", "setExternalFlashAeModeAsync: state3AControl.updateSignal completed")
         }
         Unit
      }
      3 -> Unit
      // Joins the two parts with a colon, so Pair(3, 40L) gives "3:40".
      4 -> (value as Pair<Int, Long>).let { "${it.first}:${it.second}" }
      5 -> (value as ImageCacheEntry).let { "${it.key}:${it.value}" }
      6 -> (value as Class<*>).superclass
      7 -> (value as Class<*>).declaredFields.toList()
      // Accepts only non-static fields whose declared type is ManagedComponent or a subtype of it.
      8 -> (value as Field).let { !Modifier.isStatic(it.modifiers) && ManagedComponent::class.java.isAssignableFrom(it.type) }
      9 -> {
         (value as Field).isAccessible = true
         Unit
      }
      10 -> true
      11 -> true
      12 -> if (value is Array<*>) {
         // Formats each element with kind 12 again, so nested arrays also print in brackets; for
         // example, arrays holding 1 and then 2 and 3 give "[1, [2, 3]]".
         value.joinToString(prefix = "[", postfix = "]", transform = ValueSelector(12) as (Any?) -> CharSequence)
      } else {
         value.toString()
      }
      13 -> Unit
      14 -> false
      15 -> (value as Record).name
      16 -> (value as Record).group
      17 -> (value as Record).order
      18 -> "snapshot"
      19 -> (value as PostHogEvent).isFatalExceptionEvent()
      20 -> (value as Record).state
      21 -> (value as Record).metrics.average
      22 -> (value as Record).name
      23 -> (value as Record).group
      24 -> (value as Record).order
      25 -> "Event ${(value as PostHogEvent).event}"
      26 -> (value as PostHogEvent).isFatalExceptionEvent()
      27 -> (value as Record).metrics.total
      28 -> (value as Record).metrics.peak
      else -> (value as Record).metrics.count
   }
}
