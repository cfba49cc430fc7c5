/*
 * Packs several unrelated deferred actions into one Runnable that switches on kind, with the else
 * branch catching every value above 6. Each branch casts the untyped target and text to the types
 * it needs, so a mismatch throws ClassCastException only when run executes.
 */
package app.graph

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.res.AssetFileDescriptor
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.jvm.internal.Ref

/** Runs one of several deferred actions, selected by [kind]. */
class ActionRunnable(
  val target: Any,
  val text: Any?,
  val flags: Int,
  val kind: Int
) : Runnable {

  /**
   * Ignores the mapper argument and fixes kind at 0; branch 0 calls ValueMapper.map statically
   * instead.
   */
  constructor(target: T.p_2, mapper: ValueMapper, text: G.j0_2, flags: Int) : this(target, text, flags, 0)

  /**
   * Takes the same fields with flags before text, and the caller picks kind.
   */
  constructor(target: Any, flags: Int, text: Any?, kind: Int) : this(target, text, flags, kind)

  @Suppress("UNCHECKED_CAST")
  override fun run() {
    when (kind) {
      0 -> {
        (target as T.p_2).d(ValueMapper.map(text as G.j0_2), flags)
      }
      1 -> {
        val event = text as E3.l_2<Any?>
        for (holder in target as CopyOnWriteArraySet<E3.n<Any?>>) {
          // Skips holders whose d is set; the others have c set and receive the event with their a
          // value.
          if (!holder.d) {
            // A flags value of -1 means the b.a call is skipped for every holder.
            if (flags != -1) {
              holder.b.a(flags)
            }
            holder.c = true
            event.invoke(holder.a)
          }
        }
      }
      2 -> {
        val activity = target as Activity
        val owner = text as V8.j_2
        val view = ImageView(activity)
        // Here flags is the drawable resource id.
        view.setImageResource(flags)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        // The -1, -1 values are MATCH_PARENT, so the image fills the decor view.
        view.layoutParams = FrameLayout.LayoutParams(-1, -1)
        (activity.window.decorView as? ViewGroup)?.addView(view)
        // Stored even when the decor view is not a ViewGroup and the image was never added.
        owner.B = view
      }
      3 -> {
        ((target as C0.q0_2).d as X4.c_2).k(flags, text)
      }
      4 -> {
        val clientRef = target as Ref.ObjectRef<*>
        val context = text as Context
        // When this check on f7.f_2 passes, nothing runs; otherwise any Throwable from the call
        // goes to B8.a_2.a instead of propagating.
        if (B8.a_2.b(f7.f_2::class.java)) return
        try {
          (clientRef.element as f7.g_2).a(f7.s_2.SUBS, f7.e_2(flags, context, 1))
        } catch (e: Throwable) {
          B8.a_2.a(f7.f_2::class.java, e)
        }
      }
      5 -> {
        val registry: j.h_2 = target as g.j_2
        val value = (text as J2.e_2).a
        // Here flags is a request code; with no callback for its key, the value is parked in f and
        // the key removed from g.
        val key = registry.a.get(flags) as String?
        if (key != null) {
          val entry = registry.e.get(key) as j.e_2<*>?
          if (entry?.a == null) {
            registry.g.remove(key)
            registry.f.put(key, value)
          } else {
            val callback = entry.a as j.b_2<Any?>
            // The callback fires only if the key was still in d.
            if (registry.d.remove(key)) {
              callback.onActivityResult(value)
            }
          }
        }
      }
      6 -> {
        val registry: j.h_2 = target as g.j_2
        val exception = text as IntentSender.SendIntentException
        val intent = Intent()
          .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
          .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
        // Result code 0 is Activity.RESULT_CANCELED, delivered for request code flags.
        registry.a(flags, 0, intent)
      }
      else -> {
        val owner = target as p3.f_2
        val descriptor = text as AssetFileDescriptor
        val future = owner.a
        val handler = owner.b
        // IO or unsupported-operation failures complete the future through d with code 8 and skip
        // handler.v.
        val message = try {
          G7.a_2.v(descriptor, handler.b, true)
        } catch (e: IOException) {
          future.d(A7.a_2("Retrieving error failed: " + e.message, 8))
          return
        } catch (e: UnsupportedOperationException) {
          future.d(A7.a_2("Retrieving error failed: " + e.message, 8))
          return
        } catch (e: q3.a_2) {
          throw AssertionError("unreachable")
        }
        handler.v(future, flags, message)
      }
    }
  }
}
