package app.graph

/** Components started by one bind step, handed in by the library's caller. */
class CameraStartup(bind: suspend () -> Any?) {
   private val binder = CameraBinder(bind)

   fun binder(): CameraBinder = binder
}
