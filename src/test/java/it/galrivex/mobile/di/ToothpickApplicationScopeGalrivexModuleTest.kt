/*
 * Checks the foreground HTTP client that ToothpickApplicationScopeGalrivexModule binds. A loopback
 * server answers every path with a 302 to /next. A fresh scope installs the module together with
 * Application and test preferences. The test fetches the client named after Siren.Foreground,
 * checks that the scope returns one shared instance, and checks that the client hands back the
 * redirect instead of following it. The server and the scope are closed in finally, so the next
 * test can open the scope again.
 */
package it.galrivex.mobile.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.sun.net.httpserver.HttpServer
import http.HttpClient
import http.HttpRequest
import http.HttpRequestFactory
import http.HttpResponse
import it.galrivex.mobile.commonassets.Siren
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import toothpick.Toothpick
import toothpick.config.Module
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ToothpickApplicationScopeGalrivexModuleTest {

    /** The injector's foreground HTTP client leaves a redirect to the use-case executor. */
    @Test
    fun foregroundClientFromTheScopeReturnsTheRedirect() {
        val app = RuntimeEnvironment.getApplication()
        // Port 0 lets the system pick a free port, which is read back from server.address to build
        // the URL.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            exchange.responseHeaders.add("Location", "/next")
            // A length of -1 sends no body.
            exchange.sendResponseHeaders(302, -1)
            exchange.close()
        }
        server.start()
        try {
            val scope = Toothpick.openScope("genA-test")
            scope.installModules(ToothpickApplicationScopeGalrivexModule(app), object : Module() {
                init {
                    bind(Application::class.java).toInstance(app)
                    bind(SharedPreferences::class.java).toInstance(app.getSharedPreferences("test", Context.MODE_PRIVATE))
                }
            })
            // The binding name is the dotted form of the nested class name, with '$' turned into
            // '.'.
            val name = Siren.Foreground::class.java.name.replace('$', '.')
            val client = scope.getInstance(HttpClient::class.java, name)
            assertSame(client, scope.getInstance(HttpClient::class.java, name))

            val url = "http://127.0.0.1:${server.address.port}/start"
            val response = client.execute(HttpRequestFactory.newRequest(url, HttpRequest.HttpMethod.GET, null, "t"))
            assertEquals(HttpResponse.Status.SC_REDIRECT, response.status)
            assertEquals(listOf("/next"), response.headers["Location"])
        } finally {
            server.stop(0)
            // Closing the scope drops its bindings.
            Toothpick.closeScope("genA-test")
        }
    }
}
