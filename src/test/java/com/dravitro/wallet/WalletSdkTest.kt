package com.dravitro.wallet

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import backend.WalletGroup
import device.AndroidKeyStoreStandIn
import com.dravitro.utils.core.Ambient
import com.dravitro.slplugin.login.GalrivexLoginStrategy
import com.dravitro.utils.data.DataBundle
import com.dravitro.wallet.api.messages.enums.ErrorCode
import com.dravitro.wallet.api.messages.models.PincodeJson
import com.dravitro.wallet.api.messages.models.UserJson
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceReq
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAcceptNoPincode
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceCompleteBoarding
import com.dravitro.wallet.domain.PhoneNumber
import com.dravitro.wallet.interfaces.Callback
import com.dravitro.wallet.interfaces.LoginListener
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
import java.security.Security

@RunWith(RobolectricTestRunner::class)
class WalletSdkTest {
    private lateinit var server: HttpServer
    private lateinit var wallet: WalletGroup
    private lateinit var sdk: Sparkling18Core

    @Before
    fun start() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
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

    private fun startSession() {
        var started = false
        sdk.startSession(RuntimeEnvironment.getApplication(), object : StartSessionListener {
            override fun onSessionStarted() { started = true }
            override fun onSessionFailed() {}
        })
        await { started }
    }

    private fun pin(digits: String): Pin {
        var pin: Pin? = null
        sdk.createPin(digits, object : CreateCucpeListener {
            override fun success(result: Pin?) { pin = result }
            override fun failure(errorCode: ErrorCode?, message: String?) {}
        })
        await { pin != null }
        return pin!!
    }

    private fun <T> call(block: (Callback<T>) -> Unit): T {
        var answer: T? = null
        var error: ErrorCode? = null
        block(object : Callback<T> {
            override fun success(result: T) { answer = result }
            override fun failure(errorCode: ErrorCode?, message: String?) { error = errorCode ?: ErrorCode.GENERIC_ERROR }
        })
        await { answer != null || error != null }
        assertEquals(null, error)
        return answer!!
    }

    /** Signs in from the app's side: a new device is activated by the SMS code after creating the PIN. */
    private fun signInOnNewDevice(userId: String, pinDigits: String) {
        startSession()
        var verification: DataBundle? = null
        sdk.login(null, GalrivexLoginStrategy(userId, null, "card-hash", PhoneNumber("IT", "3330001111"), "ext"), object : LoginListener() {
            override fun success() {}
            override fun failure(errorCode: ErrorCode?, message: String?) {}
            override fun verificationStarted(data: DataBundle) { verification = data }
        })
        await { verification != null }
        val user = verification!!.get("user") as UserJson
        val password = verification!!.get("password") as String
        call<ResponseEnableNewDeviceCompleteBoarding> {
            Sparkling18Core.coreManager.authenticationCore.requestDeviceVerificationStart(
                EnableNewDeviceReq.VerificationMode.MODE_PHONE, user, PincodeJson(pin(pinDigits)), it)
        }
        val code = Regex("\\d{6}").find(wallet.smsSent["3330001111"]!!)!!.value
        call<ResponseEnableNewDeviceAcceptNoPincode> {
            Sparkling18Core.coreManager.authenticationCore.enableExtraDeviceAccept(code, password, it)
        }
    }

    @Test
    fun signInOnANewDeviceActivatesItBySmsCodeWithTheNewPin() {
        signInOnNewDevice("CF-ROSSI", "1357")
        assertTrue(sdk.isLogged)
        assertEquals("1357", wallet.users["CF-ROSSI"]!!.pin)
        assertEquals(1, wallet.users["CF-ROSSI"]!!.devices.size)
    }

    @Test
    fun startSessionThenCipheredCallGivesThePinOnTheServersStripe() {
        startSession()
        assertEquals(SessionCore.SessionType.SESSION_NOT_AUTH, Sparkling18Core.coreManager.sessionCore.pcpSessionType)

        val pin = pin("2580")
        assertEquals(1L, pin.stripe.id)
        assertEquals(10, pin.stripe.elements.size)
        assertEquals(listOf(1, 4, 7, 9), pin.positions.toList())
    }
}
