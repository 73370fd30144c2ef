/*
 * Drives the wallet SDK end to end against a WalletGroup backend served by an in-process HTTP
 * server on the loopback address. It covers session start, PIN ciphering, new-device sign-in by
 * SMS code, card management, payments, push messages, headless calls and the SDK's activities.
 * Before each test a fresh Sparkling18Core is pointed at the server's /wallet path, and after each
 * test that context is removed. SDK calls answer through listeners. await polls a flag while
 * advancing Robolectric's paused main looper, and call wraps that for Callback APIs and fails on
 * any error code. Most tests first run signInOnNewDevice so the user has an activated device and a
 * PIN on the server.
 */
package com.dravitro.wallet

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import backend.WalletGroup
import run.pointPcpClientAtTheWalletServer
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
import com.dravitro.wallet.interfaces.AuthorizationListener
import com.dravitro.wallet.domain.AuthorizationCode
import com.dravitro.wallet.domain.CreditCard
import com.dravitro.wallet.domain.Transaction
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard
import com.dravitro.wallet.api.messages.responses.ResponseCardList
import com.dravitro.wallet.api.messages.responses.ResponseCancelCreditCard
import com.dravitro.wallet.api.messages.base.ApiResponse
import com.dravitro.wallet.transactions.TransactionFlow
import com.dravitro.wallet.transactions.interfaces.Cv2Listener
import com.dravitro.wallet.transactions.interfaces.TransactionFlowListener
import com.dravitro.wallet.transactions.interfaces.WebPageListener
import com.dravitro.wallet.transactions.utils.TransactionError
import com.dravitro.wallet.utils.security.PinConverter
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WalletSdkTest {
    companion object {
        /** One server per run: the SDK's PcpClient keeps the first server URL it reads. */
        val server: HttpServer by lazy {
            // Port 0 lets the system choose a free port, which start and the tests read back from
            // server.address. The server is created and started on first access and stays up for
            // the whole run.
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).also { it.start() }
        }
    }

    /**
     * Set in start before each test. It holds the server-side users, texts sent and transactions
     * that the tests inspect.
     */
    private lateinit var wallet: WalletGroup
    /**
     * Rebuilt in start for every test with the server URL, the galrivex name and the STANDARD
     * payment flow.
     */
    private lateinit var sdk: Sparkling18Core

    @Before
    fun start() {
        // Registered anew before each test on the one shared server.
        wallet = WalletGroup.register(server)
        val url = "http://localhost:" + server.address.port + "/wallet"
        sdk = Sparkling18Core(RuntimeEnvironment.getApplication(), Ambient(url, "galrivex", null), PaymentFlowEnum.STANDARD)
        pointPcpClientAtTheWalletServer()
    }

    @After
    fun stop() = server.removeContext("/wallet")

    /** Runs the main looper until the SDK's background call has answered. */
    private fun await(done: () -> Boolean) {
        // Each round sleeps 10 ms of real time so background threads can answer, then runs 100 ms
        // of looper time so their posted results are delivered. After 10 s of wall clock the loop
        // stops and the final assert fails with "no answer".
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue("no answer", done())
    }

    /**
     * Blocks until onSessionStarted. A session failure leaves started false, so the wait ends in
     * the timeout assert.
     */
    private fun startSession() {
        var started = false
        sdk.startSession(RuntimeEnvironment.getApplication(), object : StartSessionListener {
            override fun onSessionStarted() { started = true }
            override fun onSessionFailed() {}
        })
        await { started }
    }

    /**
     * Ciphers the digits through the SDK into a Pin. A failure leaves pin null, so the wait times
     * out before the !! is reached.
     */
    private fun pin(digits: String): Pin {
        var pin: Pin? = null
        sdk.createPin(digits, object : CreateCucpeListener {
            override fun success(result: Pin?) { pin = result }
            override fun failure(errorCode: ErrorCode?, message: String?) {}
        })
        await { pin != null }
        return pin!!
    }

    /**
     * Turns a Callback API into a plain return value. block must hand the callback to an SDK call,
     * and either answer sets done. A failure records its code, or GENERIC_ERROR when the code is
     * null, so even a null-coded failure fails assertEquals(null, error) and names the code
     * instead of returning.
     */
    private fun <T> call(block: (Callback<T>) -> Unit): T {
        var answer: T? = null
        var done = false
        var error: ErrorCode? = null
        block(object : Callback<T> {
            override fun success(result: T) { answer = result; done = true }
            override fun failure(errorCode: ErrorCode?, message: String?) { error = errorCode ?: ErrorCode.GENERIC_ERROR; done = true }
        })
        await { done }
        assertEquals(null, error)
        // Unchecked because answer is typed T?. A success that passes null is returned as null.
        @Suppress("UNCHECKED_CAST")
        return answer as T
    }

    /** Signs in from the app's side: a new device is activated by the SMS code after creating the PIN. */
    private fun signInOnNewDevice(userId: String, pinDigits: String) {
        // A session must be open before login.
        startSession()
        var verification: DataBundle? = null
        // verificationStarted hands back a DataBundle whose "user" and "password" entries the next
        // steps need. Success and failure are not waited for here.
        sdk.login(null, GalrivexLoginStrategy(userId, null, "card-hash", PhoneNumber("IT", "3330001111"), "ext"), object : LoginListener() {
            override fun success() {}
            override fun failure(errorCode: ErrorCode?, message: String?) {}
            override fun verificationStarted(data: DataBundle) { verification = data }
        })
        await { verification != null }
        val user = verification!!.get("user") as UserJson
        val password = verification!!.get("password") as String
        // Starts phone verification for the new device and sends the new PIN with it. The server
        // answers by texting a code to the user's phone.
        call<ResponseEnableNewDeviceCompleteBoarding> {
            Sparkling18Core.coreManager.authenticationCore.requestDeviceVerificationStart(
                EnableNewDeviceReq.VerificationMode.MODE_PHONE, user, PincodeJson(pin(pinDigits)), it)
        }
        // The server keeps the last text per phone number. The first run of six digits in it is
        // taken as the activation code.
        val code = Regex("\\d{6}").find(wallet.smsSent["3330001111"]!!)!!.value
        // Accepting the code with the password from the verification bundle finishes activating
        // this device.
        call<ResponseEnableNewDeviceAcceptNoPincode> {
            Sparkling18Core.coreManager.authenticationCore.enableExtraDeviceAccept(code, password, it)
        }
    }

    @Test
    fun signInOnANewDeviceActivatesItBySmsCodeWithTheNewPin() {
        signInOnNewDevice("CF-ROSSI", "1357")
        assertTrue(sdk.isLogged)
        assertEquals("1357", wallet.users["CF-ROSSI"]!!.pin)
        // A single registered device shows the sign-in did not add a duplicate.
        assertEquals(1, wallet.users["CF-ROSSI"]!!.devices.size)
    }

    /** A locked user's sign-in on a new device ends with a failure rather than waiting forever. */
    @Test
    fun aLockedUsersSignInOnANewDeviceFails() {
        // The first login only reaches verification. The user is then locked on the server, and
        // the second login through the same listener must end in failure with USER_ID_LOCKED
        // rather than waiting.
        startSession()
        var verification: DataBundle? = null
        var error: ErrorCode? = null
        val listener = object : LoginListener() {
            override fun success() {}
            override fun failure(errorCode: ErrorCode?, message: String?) { error = errorCode }
            override fun verificationStarted(data: DataBundle) { verification = data }
        }
        val strategy = GalrivexLoginStrategy("CF-MARRONE", null, "card-hash", PhoneNumber("IT", "3330001111"), "ext")
        sdk.login(null, strategy, listener)
        await { verification != null }
        wallet.users["CF-MARRONE"]!!.locked = true
        sdk.login(null, strategy, listener)
        await { error != null }
        assertEquals(ErrorCode.USER_ID_LOCKED, error)
    }

    /** An external service enrollment's card keeps its external card type, as is and as an added card. */
    @Test
    fun anEnrollmentsCardKeepsItsExternalCardType() {
        // Gson parses the raw enrollment JSON directly. Both the enrollment's parsed card and its
        // conversion to an added-card response must keep externalCardType 1.
        val response = com.google.gson.Gson().fromJson("{\"id\": 5, \"externalCardType\": 1}",
            com.dravitro.wallet.api.messages.responses.ResponseCardExternalServiceEnrollment::class.java)
        assertEquals(listOf(1, 1), listOf(response.creditCardParsed.externalCardType, response.asResponseAddCreditCard.creditCardParsed.externalCardType))
    }

    @Test
    fun startSessionThenCipheredCallGivesThePinOnTheServersStripe() {
        startSession()
        // A session started without sign-in is not authenticated.
        assertEquals(SessionCore.SessionType.SESSION_NOT_AUTH, Sparkling18Core.coreManager.sessionCore.pcpSessionType)

        val pin = pin("2580")
        // The asserted stripe id, element count and positions are what the server's stripe yields
        // for 2580.
        assertEquals(1L, pin.stripe.id)
        assertEquals(10, pin.stripe.elements.size)
        assertEquals(listOf(1, 4, 7, 9), pin.positions.toList())
    }

    /**
     * The PAN goes through pin() like a PIN and reaches the server only as ciphered positions on a
     * stripe. A second PIN ciphering from pinDigits authorizes the save. Returns the server's
     * parsed card, whose id later calls use.
     */
    private fun addCard(alias: String, pan: String, pinDigits: String): CreditCard {
        val digits = pin(pan)
        // The PAN is not part of this object. The id passed here is 0, and the server's id comes
        // back in the response.
        val card = CreditCard(0, alias, "Mario Rossi", "", 12, 2030, "123", "", null, "Visa", 1, null, null, false, false, null, null, null, 0)
        return call<ResponseAddCreditCard> {
            Sparkling18Core.coreManager.instrumentCore.saveCreditCard(card, digits.positions, digits.stripe, AuthorizationCode(pin(pinDigits)), it)
        }.creditCardParsed
    }

    @Test
    fun walletCardsAreAddedEditedMadeDefaultAndDeleted() {
        signInOnNewDevice("CF-BIANCHI", "1357")
        val first = addCard("Spesa", "4111111111111111", "1357")
        val second = addCard("Viaggi", "5500000000000004", "1357")
        val instruments = Sparkling18Core.coreManager.instrumentCore
        // The second card is made default, and the server's own record of that card must then
        // carry isDefault.
        call<ApiResponse> { instruments.setDefaultCreditCard(second, it) }
        assertTrue(wallet.users["CF-BIANCHI"]!!.cards.single { c -> c.id == second.id }.isDefault)
        // The alias is changed on the local object that updateCreditCard then sends.
        second.alias = "Vacanze"
        call<com.dravitro.wallet.api.messages.responses.ResponseUpdateCreditCard> { instruments.updateCreditCard(second, AuthorizationCode(pin("1357")), it) }
        // Deletes the first card by its server id, with a fresh PIN ciphering as authorization.
        call<ResponseCancelCreditCard> { instruments.deleteCreditCard(first.id.toLong(), AuthorizationCode(pin("1357")), "", it) }
        // Reads the list back from the server, so only the renamed second card may remain.
        val cards = call<ResponseCardList> { instruments.refreshCardList2(it) }.creditCards
        assertEquals(listOf("Vacanze"), cards.map { it.alias })
    }

    @Test
    fun aTransactionIsPaidWithThePinAndTheCardsCvv() {
        signInOnNewDevice("CF-VERDI", "2468")
        val card = addCard("Spesa", "4111111111111111", "2468")
        // Creates the payment on the server side for the amount 1250. Its id is what the flow
        // starts from.
        val payment = wallet.createTransaction("CF-VERDI", 1250, "Galrivex Centro")
        var completed: Transaction? = null
        var askedCvv = false
        TransactionFlow(object : TransactionFlowListener {
            // The PIN is ciphered inside the flow's own callback, and pin() runs the looper while
            // it waits.
            override fun askPin(transaction: Transaction, listener: AuthorizationListener) = listener.onComplete(AuthorizationCode(pin("2468")))
            // Answers the CVV request with the card's CVV and true.
            override fun askCv2(transaction: Transaction, creditCard: CreditCard, listener: Cv2Listener) { askedCvv = true; listener.onCv2("123", true) }
            override fun ask3ds(transaction: Transaction, webUrl: String, returnUrl: String, listener: WebPageListener) {}
            override fun paymentCompleted(transaction: Transaction) { completed = transaction }
            override fun paymentFailed(error: TransactionError?, transaction: Transaction?) {}
            override fun paymentRefused(error: TransactionError?) {}
            override fun paymentTimeout(transaction: Transaction?) {}
        }).startPayment(payment.id, card)
        await { completed != null }
        // The server's record must show status 3 and the id of the card that paid.
        assertEquals(3, payment.status)
        assertEquals(card.id, payment.cardId)
    }

    @Test
    fun aChangeDevicePushDisablesTheWalletOnThisDevice() {
        signInOnNewDevice("CF-NERI", "9753")
        assertEquals(com.dravitro.wallet.enums.WalletStatus.ACTIVE, sdk.currentUserWalletStatus)
        // A push map with t set to 8 is handed to the push core directly, and the wallet status
        // must change from ACTIVE to INACTIVE.
        Sparkling18Core.coreManager.pushNotificationCore.manageNotificationMessage(RuntimeEnvironment.getApplication(), mapOf("t" to "8"))
        assertEquals(com.dravitro.wallet.enums.WalletStatus.INACTIVE, sdk.currentUserWalletStatus)
    }

    /** A transaction push that carries no status still refreshes the transactions. */
    @Test
    fun aTransactionPushWithoutAStatusRefreshesTheTransactions() {
        signInOnNewDevice("CF-LILLA", "8642")
        val app = RuntimeEnvironment.getApplication()
        // The map carries a type and an id but no status key.
        Sparkling18Core.coreManager.pushNotificationCore.manageNotificationMessage(app, mapOf("t" to "0", "i" to "1"))
        // Robolectric records the broadcasts sent from the application. One must be the refresh
        // action tagged with the transaction entity.
        assertTrue(shadowOf(app).broadcastIntents.any {
            it.action == com.dravitro.wallet.core.PushNotificationCore.REFRESH_INTENT &&
                it.getStringExtra(com.dravitro.wallet.core.PushNotificationCore.EXTRA_ENTITY) == com.dravitro.wallet.core.PushNotificationCore.ENTITY_TRANSACTION
        })
    }

    @Test
    fun theSdkPaymentScreenShowsThePayPageForATransactionToAuthorize() {
        // Sparkling18 is initialized with the same server URL as the core built in start.
        Sparkling18.init(RuntimeEnvironment.getApplication(), Ambient("http://localhost:" + server.address.port + "/wallet", "galrivex", null))
        signInOnNewDevice("CF-ROSA", "1470")
        addCard("Spesa", "4111111111111111", "1470")
        val payment = wallet.createTransaction("CF-ROSA", 990, "Galrivex Centro")
        val host = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        var shown: Transaction? = null
        // showPayment reports the transaction to the listener and starts an activity from host.
        // Robolectric only records that start, so the PayActivity is built below from the recorded
        // intent.
        Sparkling18.get().showPayment(host, 3, payment.id, object : com.dravitro.wallet.interfaces.TransactionListener {
            override fun success(transaction: Transaction) { shown = transaction }
            override fun failure(errorCode: ErrorCode?, message: String?) {}
        })
        await { shown != null }
        val started = shadowOf(host).nextStartedActivity
        val screen = org.robolectric.Robolectric.buildActivity(com.dravitro.wallet.gui.activities.PayActivity::class.java, started).setup().get()
        var page: androidx.fragment.app.Fragment? = null
        // The pay page is a child fragment inside the fragment tagged DefaultPayFragment, and it
        // may be added after setup, so the lookup is retried until it appears.
        await { page = screen.supportFragmentManager.findFragmentByTag("DefaultPayFragment")?.childFragmentManager?.fragments?.firstOrNull(); page != null }
        assertTrue(page is com.dravitro.wallet.gui.fragments.impl.payment.DefaultPayFragment && page!!.requireView().isShown)
    }

    @Test
    fun theSdkOpensItsOwnScreensForASignedInUser() {
        Sparkling18.init(RuntimeEnvironment.getApplication(), Ambient("http://localhost:" + server.address.port + "/wallet", "galrivex", null))
        signInOnNewDevice("CF-VIOLA", "3690")
        val card = addCard("Spesa", "4111111111111111", "3690")
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java) // a device starts the manifest's providers
        val sdk = Sparkling18.get()
        val host = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // Each entry must start exactly one activity from host. The EditInstrumentActivity entry
        // is started directly with the card under the instrument extra.
        val opens = listOf<() -> Unit>(
            { sdk.showFingerprintSettings(host) }, { sdk.showFingerprintEnable(host) }, { sdk.showInsertCreditCard(host) },
            { sdk.showChangePassword(host) }, { sdk.showAuthorization(host, 2) }, { sdk.showAccountRecovery(host, "rossi@example.org") },
            { sdk.showVerify3ds(host, "http://localhost:" + server.address.port + "/wallet/3ds", "done", 4) },
            { host.startActivity(android.content.Intent(host, com.dravitro.wallet.gui.activities.EditInstrumentActivity::class.java).putExtra("com.dravitro.ppt.gui.activities.instrument", card)) },
            { sdk.showChangeSecurityQuestion(host, 5) }, { sdk.showCreatePinCode(host, 7) })
        for (open in opens) {
            open()
            // Takes the next recorded start. An entry that started nothing gives null, and the !!
            // on component then throws.
            val started = shadowOf(host).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(started.component!!.className) as Class<android.app.Activity>
            val screen = org.robolectric.Robolectric.buildActivity(type, started).setup().get()
            // Runs 20 rounds of 20 ms real time and 50 ms looper time so the screen's background
            // loads can finish before the check.
            repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
            // The class name is the assertion message, so a failure names the screen that closed
            // or did not show.
            assertTrue(type.simpleName, !screen.isFinishing && screen.window.decorView.isShown)
        }
    }

    @Test
    fun theAppsPaymentScreenSignsTheUserInToTheWalletThroughTheBridge() {
        // The application started the SDK through the bridge that its injector holds.
        val bridge = it.galrivex.mobile.commonassets.ComponentProvider.ServiceLocator.from(RuntimeEnvironment.getApplication())
            .get(it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager::class.java)
        // A Siren entity carrying only the user's hashed fiscal-code value and cellphone as raw
        // properties.
        val screen = it.galrivex.mobile.commonassets.model.ISirenEntity.Builder.builder()
            .putPropertiesAsRawMap("hashCf", "CF-GIALLI").putPropertiesAsRawMap("cellphone", "3339998888").build()
        bridge.authenticate(it.galrivex.mobile.appuni.masterpass.GalrivexLoginListenerWrapper(null, bridge), screen, false)
        // Done once the server holds a pending device for the user, which shows sign-in reached
        // device activation. The phone the server stores must come from the entity's cellphone
        // property.
        await { wallet.users["CF-GIALLI"]?.pendingDevice != null }
        assertEquals("3339998888", wallet.users["CF-GIALLI"]!!.phone)
    }

    @Test
    fun changingThePinAsksTheSecurityQuestionThenTheSmsCode() {
        Sparkling18.init(RuntimeEnvironment.getApplication(), Ambient("http://localhost:" + server.address.port + "/wallet", "galrivex", null))
        signInOnNewDevice("CF-ARANCIO", "1593")
        val user = wallet.users["CF-ARANCIO"]!!
        // Stores the answer the server expects for its question with id 2.
        user.answers[2L] = "Lucca"
        val host = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // Opens the PIN change with the user's server-side password. The started intent is built
        // into EditPincodeActivity by hand.
        Sparkling18.get().showChangePincode(host, user.password, 9)
        val screen = org.robolectric.Robolectric.buildActivity(com.dravitro.wallet.gui.activities.EditPincodeActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Waits for the security question label to show the server's question text as its hint.
        await { screen.findViewById<android.widget.TextView>(com.dravitro.wallet.gui.R.id.tv_security_question_label)?.hint == backend.WalletGroup.QUESTIONS[1] }
        // The PIN form is the first child fragment of the activity's first fragment.
        val page = screen.supportFragmentManager.fragments.first().childFragmentManager.fragments.first() as com.dravitro.wallet.gui.fragments.impl.security.EditPinCodeFragment
        // The given answer differs from the stored one only in letter case, and it must still lead
        // the server to hold a pending PIN change.
        page.checkSecurityAnswer("lucca")
        await { user.pendingPinCode != null }
        assertTrue(!screen.isFinishing)
    }

    /** The SDK's other activities, and its demo screens, as the host starts them from the manifest. */
    @Test
    fun theSdksOtherDeclaredActivitiesOpenForASignedInUser() {
        // Each activity is created from a plain intent, as the host would start it from the
        // manifest.
        Sparkling18.init(RuntimeEnvironment.getApplication(), Ambient("http://localhost:" + server.address.port + "/wallet", "galrivex", null))
        signInOnNewDevice("CF-INDACO", "3690")
        val card = addCard("Spesa", "4111111111111111", "3690")
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        for (name in listOf(
            "com.dravitro.wallet.gui.activities.CardPickerActivity", "com.dravitro.wallet.gui.activities.DeviceVerificationActivity",
            "com.dravitro.wallet.gui.activities.DeviceVerificationModeActivity", "com.dravitro.wallet.gui.activities.NoVerificationModeActivity",
            "com.dravitro.wallet.gui.activities.FingerprintActivity", "com.dravitro.wallet.optui.activities.AddressActivity",
            "com.dravitro.wallet.optui.activities.AddressListActivity", "com.dravitro.wallet.optui.activities.ConsentActivity",
            "com.dravitro.wallet.optui.activities.DefaultWalletActivity", "com.dravitro.wallet.optui.activities.DetailInstrumentActivity",
            "com.dravitro.wallet.optui.activities.EditContactActivity", "com.dravitro.wallet.optui.activities.EditProfileActivity",
            "com.dravitro.wallet.optui.activities.HomeActivity", "com.dravitro.wallet.optui.activities.HorizontalWalletActivity",
            "com.dravitro.wallet.optui.activities.LoginActivity",
            "com.dravitro.wallet.optui.activities.ProfileMenuActivity",
            "com.dravitro.wallet.optui.activities.SelfCareActivity", "com.dravitro.wallet.optui.activities.SelfCareFilterActivity",
            "com.dravitro.wallet.optui.activities.ShippingAddressPickerActivity", "com.dravitro.wallet.optui.activities.TransactionDetailActivity",
            "com.dravitro.wallet.optui.activities.TransactionListActivity", "com.dravitro.wallet.optui.activities.UserRegistrationActivity",
            "com.dravitro.wallet.optui.activities.VerticalWalletActivity", "com.dravitro.wallet.optui.activities.WebViewActivity")) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(name) as Class<android.app.Activity>
            // Every intent carries the signed-in user's card under the instrument extra, available
            // to the screens that read it.
            val intent = android.content.Intent(RuntimeEnvironment.getApplication(), type).putExtra("com.dravitro.ppt.gui.activities.instrument", card)
            val screen = org.robolectric.Robolectric.buildActivity(type, intent).setup().get()
            repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
            assertTrue(type.simpleName, !screen.isFinishing && screen.window.decorView.isShown)
        }
    }

    /** The profile form with its privacy section shows the user's stored service consent, as it does the other consents. */
    @Test
    fun theProfileFormShowsTheStoredServiceConsent() {
        Sparkling18.init(RuntimeEnvironment.getApplication(), Ambient("http://localhost:" + server.address.port + "/wallet", "galrivex", null))
        signInOnNewDevice("CF-SENAPE", "3690")
        var user: UserJson? = null
        // Takes the user object from the user core, reloading it from the server when needed.
        Sparkling18Core.coreManager.userCore.getUserOrReload { user = it }
        await { user != null }
        // The service consent flag is set on that object before the profile screen is created. The
        // screen must then show checkbox_terms_a checked.
        user!!.isUserDataServiceAuth = true
        val type = com.dravitro.wallet.optui.activities.EditProfileActivity::class.java
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), type)
            .putExtra(com.dravitro.wallet.optui.activities.EditProfileActivity.EXTRA_EDIT_PROFILE_TYPE, 4)
        val screen = org.robolectric.Robolectric.buildActivity(type, intent).setup().get()
        assertTrue(screen.findViewById<android.widget.CheckBox>(com.dravitro.wallet.optui.R.id.checkbox_terms_a).isChecked)
    }

    /** A wallet screen asked for its layout in lower case opens on a device set to Turkish. */
    @Test
    fun aWalletScreenAskedForItsLayoutInLowerCaseOpensOnATurkishDevice() {
        Sparkling18.init(RuntimeEnvironment.getApplication(), Ambient("http://localhost:" + server.address.port + "/wallet", "galrivex", null))
        signInOnNewDevice("CF-TURCHESE", "3690")
        // The default locale is process-wide, so it is saved here and restored in finally, and
        // later tests keep it.
        val locale = java.util.Locale.getDefault()
        java.util.Locale.setDefault(java.util.Locale("tr", "TR"))
        try {
            val type = com.dravitro.wallet.optui.activities.DefaultWalletActivity::class.java
            val intent = android.content.Intent(RuntimeEnvironment.getApplication(), type).putExtra("type", "vertical")
            val screen = org.robolectric.Robolectric.buildActivity(type, intent).setup().get()
            repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
            assertTrue(!screen.isFinishing && screen.window.decorView.isShown)
        } finally {
            java.util.Locale.setDefault(locale)
        }
    }

    /** The SDK's login screen answers an empty password with the field's error alone, no wait dialog. */
    @Test
    fun theLoginScreenShowsNoWaitDialogForAnEmptyPassword() {
        val screen = org.robolectric.Robolectric.buildActivity(com.dravitro.wallet.optui.activities.LoginActivity::class.java).setup().get()
        screen.findViewById<android.widget.EditText>(com.dravitro.wallet.optui.R.id.edit_password).setText("")
        // access runs with an empty password field. No dialog may have been shown afterwards.
        screen.access(null)
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog())
    }

    /** The registration form asks for the phone when it is left empty. */
    @Test
    fun theRegistrationFormAsksForAnEmptyPhone() {
        val screen = org.robolectric.Robolectric.buildActivity(com.dravitro.wallet.optui.activities.UserRegistrationActivity::class.java).setup().get()
        // Pressing next with nothing filled in must set the phone picker's error to the
        // empty-phone message.
        screen.findViewById<android.view.View>(com.dravitro.wallet.optui.R.id.button_next).performClick()
        val phone = screen.findViewById<com.dravitro.wallet.gui.views.PhonePickerView>(com.dravitro.wallet.optui.R.id.phone_picker)
        assertEquals(screen.getString(com.dravitro.wallet.optui.R.string.data_message_phone_empty), phone.error?.toString())
    }

    /** Rotating the wallet screen keeps one card list in its container. */
    @Test
    fun theWalletScreenKeepsOneCardListWhenRotated() {
        Sparkling18.init(RuntimeEnvironment.getApplication(), Ambient("http://localhost:" + server.address.port + "/wallet", "galrivex", null))
        signInOnNewDevice("CF-LILLA", "3690")
        addCard("Spesa", "4111111111111111", "3690")
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        // recreate() destroys and rebuilds the activity as a rotation does. Only one fragment may
        // then sit in the list container.
        val screen = org.robolectric.Robolectric.buildActivity(com.dravitro.wallet.optui.activities.DefaultWalletActivity::class.java).setup().recreate().get()
        repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertEquals(1, screen.supportFragmentManager.fragments.count { it.id == com.dravitro.wallet.optui.R.id.fl_list_fragment })
    }

    /** Rotating a card's detail screen keeps one detail in its container. */
    @Test
    fun theCardDetailScreenKeepsOneDetailWhenRotated() {
        Sparkling18.init(RuntimeEnvironment.getApplication(), Ambient("http://localhost:" + server.address.port + "/wallet", "galrivex", null))
        signInOnNewDevice("CF-OCRA", "3690")
        val card = addCard("Spesa", "4111111111111111", "3690")
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), com.dravitro.wallet.optui.activities.DetailInstrumentActivity::class.java)
            .putExtra("com.dravitro.ppt.gui.activities.instrument", card)
        // As above, after the rebuild exactly one fragment may occupy content_frame.
        val screen = org.robolectric.Robolectric.buildActivity(com.dravitro.wallet.optui.activities.DetailInstrumentActivity::class.java, intent).setup().recreate().get()
        repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertEquals(1, screen.supportFragmentManager.fragments.count { it.id == com.dravitro.wallet.optui.R.id.content_frame })
    }

    /** Card verification: the card's screen opens its issuer's 3-D Secure page, which verifies it and returns to the app. */
    @Test
    fun aCardIsVerifiedOnItsThreeDSecurePage() {
        Sparkling18.init(RuntimeEnvironment.getApplication(), Ambient("http://localhost:" + server.address.port + "/wallet", "galrivex", null))
        signInOnNewDevice("CF-AZZURRO", "1593")
        // The CVV is set on the returned card before it is passed to the verification screen.
        val card = addCard("Spesa", "4111111111111111", "1593").apply { cvv = "123" }
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), com.dravitro.wallet.gui.activities.VerifyCardActivity::class.java)
            .putExtra("com.dravitro.ppt.gui.activities.instrument", card)
        val screen = org.robolectric.Robolectric.buildActivity(com.dravitro.wallet.gui.activities.VerifyCardActivity::class.java, intent).setup().get()
        val web = screen.findViewById<android.webkit.WebView>(com.dravitro.wallet.gui.R.id.wv_verify_card)
        // Waits until the screen has asked its web view to load the verification page.
        await { shadowOf(web).lastLoadedUrl != null }
        // The host's web view loads no page: the page is read as it would, and its redirect is the next page it starts.
        val page = java.net.URL(shadowOf(web).lastLoadedUrl).readText()
        // Fetching the page is enough for the server to mark the user's one card verified.
        assertTrue(wallet.users["CF-AZZURRO"]!!.cards.single().verified)
        // The location.href target in the page is fed to the web view client as the next page
        // starting. That redirect must make the screen finish.
        shadowOf(web).webViewClient.onPageStarted(web, Regex("location.href='([^']*)'").find(page)!!.groupValues[1], null)
        assertTrue(screen.isFinishing)
    }

    /** Fingerprint settings: turning it on registers a token with the PIN; turning it off with the PIN deletes it. */
    @Test
    fun theFingerprintIsTurnedOnWithThePinAndOffAgain() {
        Sparkling18.init(RuntimeEnvironment.getApplication(), Ambient("http://localhost:" + server.address.port + "/wallet", "galrivex", null))
        signInOnNewDevice("CF-BLU", "2580")
        val core = Sparkling18Core.coreManager
        // Registers a fingerprint token with the server directly through the API executor,
        // authorized by a PIN ciphering. The token returned must equal the one the server stored
        // for the user.
        val token = call<com.dravitro.wallet.api.messages.responses.ResponseAddPinCodeFingerprint> {
            core.apiExecutor.execute(com.dravitro.wallet.api.v02.AddPinCodeFingerprintApiCall(com.dravitro.wallet.api.messages.requests.AddPinCodeFingerprint(pin("2580"))), it)
        }.fingerprintToken
        assertEquals(wallet.users["CF-BLU"]!!.fingerprintToken, token)
        val host = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // The handler works on the same preferences and API executor as the core.
        val handler = com.dravitro.wallet.gui.utils.AuthorizationHandler(host, core.preferencesManager, core.apiExecutor)
        // Enables the fingerprint with no authorization code. Its result is not waited for.
        handler.setFingerprintEnabled(true, { _, _ -> }, null as AuthorizationCode?)
        var enabled: Boolean? = null
        // Disabling needs the PIN. The second callback argument is the new enabled state, which
        // must become false.
        handler.setFingerprintEnabled(false, { _, now -> enabled = now }, AuthorizationCode(pin("2580")))
        await { enabled != null }
        assertEquals(false, enabled)
        // Turning the fingerprint off must also remove the user's token on the server.
        assertEquals(null, wallet.users["CF-BLU"]!!.fingerprintToken)
    }

    /** Headless calls: an unused user id is not registered yet; disabling the wallet turns this device off. */
    @Test
    fun headlessCallsCheckTheRegistrationAndDisableTheWallet() {
        // Checking registration only needs an open session, not a signed-in user.
        startSession()
        var registered: Boolean? = null
        sdk.checkRegistrationStatus("CF-NUOVO", object : com.dravitro.wallet.utils.various.RegistrationStatusCallback {
            override fun completion(isRegistered: Boolean) { registered = isRegistered }
            override fun error(errorCode: ErrorCode?, message: String?) {}
        })
        await { registered != null }
        assertEquals(false, registered)
        signInOnNewDevice("CF-GRIGI", "4826")
        // Disabling the wallet must remove every device of the user on the server and leave the
        // SDK signed out.
        call<ApiResponse> { sdk.disableWallet(it) }
        assertTrue(wallet.users["CF-GRIGI"]!!.devices.isEmpty())
        assertTrue(!sdk.isLogged)
    }
}
