/*
 * Queues user-settings requests from the UI and runs them one by one in an actor coroutine,
 * calling the server through RestClientWrapper and replying through a Listener. Every load or
 * store needs the user context DTO first, so the actor fetches it from a session link on demand
 * and then dispatches the waiting job. Loading the start page also records the update links for
 * account and card settings, so account and card stores only have a link after a start page load.
 * A clear job drops the context and both links, so the next job fetches the context again.
 */
package tc

import android.app.Activity
import app.network.RestClientWrapper
import app.rest.error.RestErrorType
import app.rest.error.RestException
import app.session2.SessionLinks
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingsContextDTO
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingsDTO
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingsStartPageDTO
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingsStoreBaseDTO
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingsStoreResultDTO
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingsType
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor

object RemoteUserSettings {

    enum class StoreType {
        STORE_CARDS,
        STORE_ACCOUNTS,
        STORE_ONBOARDING
    }

    enum class LoadType {
        LOAD_STARTPAGE
    }

    @Volatile private var userContext: UserSettingsContextDTO? = null
    /**
     * Set only by updateLinks during a start page load; until then a cards or accounts store ends
     * in an UNKNOWN error.
     */
    @Volatile private var cardsLink: LinkDTO? = null
    @Volatile private var accountsLink: LinkDTO? = null


    interface Listener {
        fun onSuccess()
        fun onStartPageLoaded(userSettingsStartPageDTO: UserSettingsStartPageDTO?)
        fun onError(exception: RestException?, type: UserSettingsType)
    }

    enum class JobType {
        CLEAR, LOAD, STORE
    }

    /**
     * One queued request: loadType matters only for LOAD, storeType and data only for STORE. The
     * Activity is held until the job is handled and is used to read string resources.
     */
    private class Job(val jobType: JobType,
              val storeType: StoreType? = null,
              val loadType: LoadType? = null,
              val ctx: Activity,
              val listener: Listener?,
              val data: UserSettingsStoreBaseDTO? = null)

    // Jobs run one at a time; the user context is loaded first when it is missing.
    private val settingsChannel = GlobalScope.actor<Job>(capacity = Channel.UNLIMITED, start = CoroutineStart.LAZY) {
        for (job in channel) {
            // A clear job skips the context fetch, so it can reset even when nothing was loaded.
            if (userContext == null && job.jobType != JobType.CLEAR) {
                loadUserContext(job)
            } else {
                dispatch(job)
            }
        }
    }

    /**
     * Overwrites both links each time, so a null DTO or a null account or card setting leaves that
     * link null.
     */
    private fun updateLinks(activity: Activity, data: UserSettingsDTO?) {
        val rel = activity.getString(R.string.rel_user_setting_update)
        accountsLink = data?.accountSetting?.getLink(rel)
        cardsLink = data?.cardSetting?.getLink(rel)
    }

    private fun reset() {
        userContext = null
        cardsLink = null
        accountsLink = null
    }

    /**
     * Only a successful fetch stores the context and runs the waiting job; a failed fetch or a
     * missing session link ends the job with an error and it is not retried.
     */
    private fun loadUserContext(job: Job) {
        val link = SessionLinks.getLink(job.ctx.getString(R.string.rel_user_setting_context))
        if (link != null) {
            RestClientWrapper.fetch(
                    link = link,
                    clazz = UserSettingsContextDTO::class.java
            ) {
                if (it.isSuccess) {
                    userContext = it.value
                    dispatch(job)
                } else {
                    job.listener?.onError(it.exceptionOrNull(), UserSettingsType.UNKNOWN)
                }
            }
        } else {
            job.listener?.onError(RestException(RestErrorType.UNKNOWN), UserSettingsType.UNKNOWN)
        }
    }

    private fun loadStartPage(job: Job) {
        val activity = job.ctx
        // Any other load type leaves the listener uncalled.
        if (job.loadType == LoadType.LOAD_STARTPAGE) {
            val type = UserSettingsType.START_PAGE
            val link = userContext?.getLink(activity.resources.getString(R.string.rel_user_setting_startpage))
            if (link != null) {
                RestClientWrapper.fetch(link = link, clazz = UserSettingsStartPageDTO::class.java) { result ->
                    if (result.isSuccess) {
                        val userSettingsDTO = result.value
                        // Links are set before the listener runs, so a store queued from
                        // onStartPageLoaded finds them.
                        updateLinks(activity, userSettingsDTO?.setting)
                        job.listener?.onStartPageLoaded(userSettingsStartPageDTO = result.value)
                    } else {
                        job.listener?.onError(result.exceptionOrNull(), type)
                    }
                }
            } else {
                job.listener?.onError(RestException(RestErrorType.UNKNOWN), type)
            }
        }
    }

    private fun storeSettings(job: Job) {
        when (job.storeType) {
            StoreType.STORE_ACCOUNTS -> sendStoreRequest(accountsLink, job.listener, job.data)
            StoreType.STORE_CARDS -> sendStoreRequest(cardsLink, job.listener, job.data)
            // Onboarding takes its link from the user context, so it does not need a prior start
            // page load.
            StoreType.STORE_ONBOARDING -> {
                sendStoreRequest(
                        link = userContext?.getLink(job.ctx.getString(R.string.rel_user_setting_onboarding)),
                        listener =  job.listener, data =  job.data)
            }
            // Only store jobs get here, and they always carry a store type.
            null -> {}
        }
    }

    private fun dispatch(job: Job) {
        when (job.jobType) {
            JobType.CLEAR -> reset()
            JobType.LOAD -> loadStartPage(job)
            JobType.STORE -> storeSettings(job)
        }
    }


    fun clear(ctx: Activity) {
        // The result of trySend is ignored; the unlimited buffer never refuses a job for lack of
        // space, and the first message starts the lazy actor.
        settingsChannel.trySend(Job(JobType.CLEAR, ctx = ctx, listener = null))
    }

    fun load(ctx: BaseActionBarActivity, listener: Listener, loadJobType: LoadType) {
        settingsChannel.trySend(Job(JobType.LOAD, loadType = loadJobType, ctx = ctx, listener = listener))
    }

    fun store(ctx: BaseActionBarActivity, listener: Listener, data: UserSettingsStoreBaseDTO, storeJobType: StoreType) {
        settingsChannel.trySend(Job(JobType.STORE, storeType = storeJobType, ctx = ctx, listener = listener, data = data))
    }

    /**
     * Every caller leaves type at UNKNOWN, so store errors never name a settings type.
     */
    private fun sendStoreRequest(link: LinkDTO?, listener: Listener?, data: UserSettingsStoreBaseDTO?, type: UserSettingsType = UserSettingsType.UNKNOWN) {
        if (link != null) {
            RestClientWrapper.postWithPayload(link = link, clazz = UserSettingsStoreResultDTO::class.java, payload = data) { result ->
                if (result.isSuccess) {
                    val storeResult = result.value
                    // A successful response still counts as a failure unless its status is exactly
                    // "OK"; that case falls through to onError with result.exceptionOrNull().
                    if (storeResult?.status == "OK") {
                        listener?.onSuccess()
                        return@postWithPayload
                    }
                }
                listener?.onError(result.exceptionOrNull(), type)
            }
        } else {
            listener?.onError(RestException(RestErrorType.UNKNOWN), type)
        }
    }
}
