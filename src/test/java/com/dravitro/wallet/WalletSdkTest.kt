package com.dravitro.wallet

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import backend.WalletGroup
import com.dravitro.utils.core.Ambient
import com.dravitro.wallet.api.messages.enums.ErrorCode
import com.dravitro.wallet.core.SessionCore
import com.dravitro.wallet.domain.Pin
import com.dravitro.wallet.enums.PaymentFlowEnum
import com.dravitro.wallet.interfaces.CreateCucpeListener
import com.dravitro.wallet.interfaces.StartSessionListener
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class WalletSdkTest {
    private lateinit var server: HttpServer
    private lateinit var wallet: WalletGroup
    private lateinit var sdk: Sparkling18Core

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        wallet = WalletGroup.register(server)
        server.start()
        val url = "http://localhost:" + server.address.port + "/wallet"
        sdk = Sparkling18Core(RuntimeEnvironment.getApplication(), Ambient(url, "galrivex", null), PaymentFlowEnum.STANDARD)
    }

    @After
    fun stop() = server.stop(0)

    /** Runs the main looper until the SDK's background call has answered. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("no answer", done())
    }

    @Test
    fun startSessionThenCipheredCallGivesThePinOnTheServersStripe() {
        var started = false
        sdk.startSession(RuntimeEnvironment.getApplication(), object : StartSessionListener {
            override fun onSessionStarted() { started = true }
            override fun onSessionFailed() {}
        })
        await { started }
        assertEquals(SessionCore.SessionType.SESSION_NOT_AUTH, Sparkling18Core.coreManager.sessionCore.pcpSessionType)

        var pin: Pin? = null
        sdk.createPin("2580", object : CreateCucpeListener {
            override fun success(result: Pin?) { pin = result }
            override fun failure(errorCode: ErrorCode?, message: String?) {}
        })
        await { pin != null }
        assertEquals(1L, pin!!.stripe.id)
        assertEquals(10, pin!!.stripe.elements.size)
        assertEquals(listOf(1, 4, 7, 9), pin!!.positions.toList())
    }
}
