import com.selnodex.ui.internal.script.ExecuteActionError
import com.selnodex.ui.internal.script.PathComponent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The example: run with `mvn -q -Pexample test`. It plays the host's part and prints what comes back. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        println(ExecuteActionError(listOf(PathComponent("checkout"), PathComponent("buy")), Exception("no network"))())
    }
}
