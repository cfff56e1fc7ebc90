/*
 * Base class for launchers that open a LinkDTO. start builds a fresh coroutine scope and calls the
 * subclass's open when the DTO is not null. cancel ends that scope and sets a flag that subclasses
 * can check.
 */
package app.links

import android.app.Activity
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.domain.LinkDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus

abstract class LinkLauncher {

    private var job: CoroutineScope? = null
    private var cancelled = false

    fun cancel() {
        job?.cancel()
        job = null
        cancelled = true
    }

    protected val currentJob: CoroutineScope?
        get() = job

    protected val isCancelled: Boolean
        get() = cancelled

    fun start(context: Activity, dto: LinkDTO?) {
        // Creates a fresh scope and clears the cancelled flag so the instance can be reused
        job?.cancel()
        // The application scope's job is replaced by a new SupervisorJob, so cancelling this scope
        // leaves the application scope running.
        job = (context.application as SHBApplicationBase).scope + SupervisorJob()
        cancelled = false
        dto?.apply {
            open(this, context)
        }
    }

    abstract fun open(dto: LinkDTO, context: Activity)
}
