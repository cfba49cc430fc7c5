// Stand-in for androidx.lifecycle:lifecycle-viewmodel (served only as an AAR): ViewModel and viewModelScope.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class ViewModel {
    internal val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate) }
}

val ViewModel.viewModelScope: CoroutineScope get() = scope
