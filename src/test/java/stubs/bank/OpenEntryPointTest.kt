/*
 * A Robolectric test that builds the app's REST client with DefaultRestClientFactory for the
 * "FIPRIV" app and the fi-FI locale. With it the test makes the session API of SessionState2.Ready
 * on an IO coroutine scope. While BankServer runs, it fetches the open entry point from
 * AppConfig's environment link, then follows its image bundle link. It checks link titles and
 * hrefs, and the first request's method, path and headers as recorded by the server. Finally it
 * reads the key-exchange CA certificate through CertificateHolder.
 */
package stubs.bank

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.common.AppConfig
import app.common.Json
import app.message.StringResources
import app.network.CertificateHolder
import app.rest.DefaultRestClientFactory
import app.rest.RestClient
import app.rest.cache.RestCache
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.session.domain.MobiOpenEntryPointDTO
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import quavalix.RestTrustConfiguration
import se.selvelor.android.start.domain.ImageBundleDTO

/**
 * The app's own session REST code (AppConfig's url_base_open, DefaultRestClientFactory, the Ready state's session
 * API, RestScheduler/HttpClient over pinned TLS) loads the open entry point from the bank stand-in, as
 * SessionManagerImpl.register does, and reads the start's links from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenEntryPointTest {

    @Test
    fun theStartReadsTheOpenEntryPointFromTheStandIn() {
        val ctx = ApplicationProvider.getApplicationContext<Application>()
        // With a SupervisorJob, one failing child does not cancel the others. The scope is
        // cancelled only after the server is closed.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // use closes the server even when an assertion throws inside the block.
        BankServer.start().use { server ->
            val factory = DefaultRestClientFactory(ctx, ctx.getString(StringResources.mobi_server_api_version), "FIPRIV",
                Locale("fi", "FI"), Json.gson, RestTrustConfiguration(), RestCache())
            val api = SessionState2.Ready(factory.createRestClient() as RestClient, scope).sessionApi

            val result = runBlocking {
                // The 20 000 ms timeout makes a hanging fetch fail the test instead of blocking
                // it.
                withTimeout(20_000) { api.fetchWithOptions(AppConfig(ctx).getEnvironmentLink(), MobiOpenEntryPointDTO::class.java) }
            }
            // The message carries the failure's exception, so a failed fetch shows its cause.
            assertTrue("open entry point: ${result.exceptionOrNull()}", result.isSuccess)
            val entryPoint = result.value!!
            val about = entryPoint.getLink("infopage-about")
            assertEquals("Tietoa mobiilipalveluista", about.title)
            // The href is absolute and points at the local server on BankServer.PORT.
            assertEquals("https://127.0.0.1:${BankServer.PORT}/fipriv/open/pages/about", about.href)
            assertEquals("Kokeile demoa", entryPoint.getLink("demo-login").title)
            assertTrue(entryPoint.getSystemMessages().isEmpty())

            val images = runBlocking {
                withTimeout(20_000) { api.fetchWithOptions(entryPoint.getLink(ImageBundleDTO.IMAGE_BUNDLE_REL), ImageBundleDTO::class.java) }
            }.value!!
            // For a display width of 1000, the first image offered is the 1080-px one.
            val light = images.getImagesForDisplayWidth(1000)[0]!!
            assertEquals(1080, light.width)
            assertTrue(light.getLink("image").href.endsWith("/open/images/light-1080.png"))

            // The first recorded request is the entry-point GET, made before the image bundle
            // fetch.
            val sent = server.requests().first()
            assertEquals("GET /fipriv/open/entrypoint", "${sent.method} ${sent.path}")
            assertEquals("1", sent.header("X-SHB-APP-VERSION"))
            // Locale("fi", "FI") given to the factory is sent as "fi-FI".
            assertEquals("fi-FI", sent.header("Accept-Language"))
            // The header ends with the app name passed to the factory, after a comma.
            assertTrue(sent.header("X-SHB-DEVICE-MODEL")!!.endsWith(",FIPRIV"))
        }
        scope.cancel()

        // The key-exchange CA asset is in the APK and readable the way SHBApplication reads it.
        val holder = CertificateHolder(ctx, "prod_key_exchange_req_public_issued_ca_der", "a", "b", "c")
        assertTrue(holder.keyAgreementKekCert.subjectX500Principal.name.contains("Stand-in Bank CA"))
    }
}
