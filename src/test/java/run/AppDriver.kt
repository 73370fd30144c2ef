package run

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.BatteryManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.core.AppConfig
import app.core.EncryptedPreferencesManager
import backend.StandInBackend
import com.dravitro.utils.core.Ambient
import com.dravitro.wallet.Sparkling18
import com.dravitro.wallet.Sparkling18Core
import com.dravitro.wallet.api.PcpClient
import com.dravitro.wallet.enums.PaymentFlowEnum
import com.google.android.material.textfield.TextInputLayout
import it.galrivex.mobile.commonassets.model.ISirenLink
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Points the wallet SDK's PcpClient at the server of the SDK's core made last: the client reads its server once, into a
 * constant, as its class is first used (maybe by an earlier test, with another server), and reflection sets no constant.
 */
fun pointPcpClientAtTheWalletServer() {
    val url = PcpClient::class.java.getDeclaredField("url")
    val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
    unsafe.putObject(unsafe.staticFieldBase(url), unsafe.staticFieldOffset(url), Sparkling18Core.getServerUrl())
}

/**
 * Drives the app under Robolectric as a user would: starts the stand-in backend, points the app's
 * base URL setting at it, starts the launcher activity, and then taps, types, goes back, waits,
 * scans, pushes and opens activities, reading the visible screen as text.
 */
class AppDriver {
    val backend: StandInBackend = StandInBackend.start(0)
    private val controllers = ArrayList<ActivityController<out Activity>>()

    val activity: Activity
        get() = controllers.last().get()

    init {
        EncryptedPreferencesManager(RuntimeEnvironment.getApplication()).putString(AppConfig.BASE_URL_KEY, backend.baseUrl())
        // The device's user has let the app use the camera, which the scanners ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        PreviewCamera.install()
        // Its battery is charged (Robolectric's reads empty, which the screens' low-battery check warns of in an empty popup).
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 100)
        // The wallet bridge handed the SDK its server (under this setting) as the application started, before the
        // setting was written here: the SDK's core is made again for the wallet server of this backend.
        if (Sparkling18.get() != null) {
            Sparkling18Core(RuntimeEnvironment.getApplication(), Ambient(backend.baseUrl() + "wallet", "galrivex", null), PaymentFlowEnum.STANDARD)
            pointPcpClientAtTheWalletServer()
        }
        // Generation A's injector made its singletons (base URL, entry endpoint) as the application started: its scope is
        // opened again, for this backend, when it is next asked for.
        toothpick.Toothpick.closeScope(RuntimeEnvironment.getApplication())
    }

    /** Starts the activity that the manifest names as the launcher. */
    fun launch(): AppDriver {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(main, 0).first().activityInfo.name
        return start(Class.forName(launcher).asSubclass(Activity::class.java), main)
    }

    /** Starts the launcher and goes through a first start's onboarding (all its pages) to the home screen. */
    fun launchToHome(): AppDriver {
        launch()
        screenWith("#btn_onboarding_next")
        var taps = 0
        while (screen().contains("#btn_onboarding_next") && taps++ < 6) tap("btn_onboarding_next")
        screenWith("#guest_header_title")
        return this
    }

    /** The screen once it shows the text (or after ten seconds): the backend answers on other threads, later on a busy machine. */
    fun screenWith(text: String): String {
        repeat(40) { if (screen().contains(text)) return screen() else waitFor(250) }
        return screen()
    }

    /** The intents for other apps (browser, store, settings ...) that the app started. */
    val outside = mutableListOf<Intent>()

    fun start(type: Class<out Activity>, intent: Intent): AppDriver {
        controllers.add(Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup())
        // The device's network: the callbacks that the app registers hear that it is available.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        settle(500)
        return this
    }

    /** Pauses the top activity, runs the step (e.g. a result handed back to it) and resumes it, as when another activity was on top. */
    fun pauseAndResume(step: () -> Unit) {
        controllers.last().pause()
        step()
        controllers.last().resume().postResume()
        settle()
    }

    /** Runs the main looper until the app has been idle for a while (network answers come from other threads). */
    fun settle(quietMillis: Long = 300, timeoutMillis: Long = 20000) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            if (looper.isIdle) {
                if (System.currentTimeMillis() - quietSince >= quietMillis) break
                Thread.sleep(20)
            } else {
                looper.idle()
                quietSince = System.currentTimeMillis()
            }
            looper.idleFor(Duration.ofMillis(20))
        }
        dropFinished()
    }

    private fun dropFinished() {
        while (controllers.size > 1 && controllers.last().get().isFinishing) {
            controllers.removeAt(controllers.size - 1).pause().stop().destroy()
        }
        val app = RuntimeEnvironment.getApplication()
        val next = shadowOf(app).nextStartedActivity ?: return
        // The system's permission request: the device's user allows what the app asks for (the system refuses what the manifest does not declare).
        if (next.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
            val ask = shadowOf(activity).lastRequestedPermission
            val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
            shadowOf(app).grantPermissions(*ask.requestedPermissions.filter { it in declared }.toTypedArray())
            activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                ask.requestedPermissions.map { if (it in declared) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }.toIntArray())
            return settle()
        }
        // An intent for another app (settings, maps ...) has no activity of this app to start.
        val component = next.component ?: return run { outside.add(next) }
        val type = Class.forName(component.className).asSubclass(Activity::class.java)
        start(type, next)
    }

    /** Taps the view (or, when none shows it, chooses the item of the toolbar's overflow menu that has that title). */
    fun tap(target: String) {
        val view = find(target) ?: return run { if (!chooseFromMenu(target)) throw IllegalArgumentException("nothing to tap: $target") }
        touch(view)
        view.performClick()
        settle()
    }

    /**
     * A finger's press and release on the view: its touch listeners run and a field takes the focus. The click that the
     * release posts (the view's, or a child's under the finger) is dropped: the tap's own click follows.
     */
    private fun touch(view: View) {
        val now = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.width / 2f, view.height / 2f, 0))
        }
        val click = View::class.java.getDeclaredField("mPerformClick").apply { isAccessible = true }
        fun drop(touched: View) {
            (click.get(touched) as Runnable?)?.let(touched::removeCallbacks)
            if (touched is ViewGroup) for (i in 0 until touched.childCount) drop(touched.getChildAt(i))
        }
        drop(view)
    }

    /** Chooses the shown toolbar's (or action bar's) menu item of that title, as a user opens its "More options" and picks it. */
    private fun chooseFromMenu(title: String): Boolean {
        fun toolbars(view: View): List<Toolbar> = when {
            !view.isShown -> emptyList()
            view is Toolbar -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { toolbars(view.getChildAt(it)) }
            else -> emptyList()
        }
        for (menu in toolbars(activity.window.decorView).map { it.menu }) {
            val item = (0 until menu.size()).map(menu::getItem).firstOrNull { it.isVisible && it.isEnabled && it.title?.toString() == title } ?: continue
            menu.performIdentifierAction(item.itemId, 0)
            settle()
            return true
        }
        return false
    }

    fun type(id: String, text: String) {
        val view = find(id) as? EditText ?: throw IllegalArgumentException("no text field: $id")
        view.setText(text)
        settle()
    }

    /** Types the rest of the line into the field that its first words name (its id or hint: the fewest words that name one). */
    fun type(line: String) {
        val words = line.split(' ')
        val named = (1..words.size).firstOrNull { find(words.take(it).joinToString(" ")) is EditText } ?: 1
        type(words.take(named).joinToString(" "), words.drop(named).joinToString(" ").trim())
    }

    /** Back closes the dialog on top, if one shows (as a device does), else goes back in the activity. */
    fun back() {
        dialogs().lastOrNull()?.onBackPressed() ?: activity.onBackPressed()
        settle()
    }

    /**
     * Presses the soft keyboard's action key (Done, Search, Go, Send ...) on the field, through the connection that a keyboard
     * gets; the keyboard types into the field that has the focus (a picker's wheel takes its typed value as the focus leaves it).
     */
    fun enter(field: String) {
        val view = find(field) as? EditText ?: throw IllegalArgumentException("no text field: $field")
        view.requestFocus()
        val info = EditorInfo()
        view.onCreateInputConnection(info).performEditorAction(info.imeOptions and EditorInfo.IME_MASK_ACTION)
        settle()
    }

    fun waitFor(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        settle()
    }

    /** Shows the code to the camera stand-in, as if it were held in front of the device. */
    fun scan(code: String) {
        val camera = Class.forName("com.belritra.datacapture.core.source.Camera")
        val default = camera.getMethod("getDefaultCamera").invoke(null)
        camera.getMethod("showCode", String::class.java).invoke(default, code)
        settle()
        PreviewCamera.show(activity.window.decorView, com.belritra.datacapture.core.source.Camera.label(code)) { settle() }
    }

    /** Hands an FCM message (its data as JSON) to the app's messaging service. */
    fun push(json: String) {
        val data = com.google.gson.JsonParser.parseString(json).asJsonObject
        val extras = Bundle()
        for ((key, value) in data.entrySet()) extras.putString(key, if (value.isJsonPrimitive) value.asString else value.toString())
        val service = Robolectric.buildService(Class.forName("it.galrivex.mobile.GalrivexFcmListenerService")
            .asSubclass(android.app.Service::class.java)).create().get()
        val message = Class.forName("com.google.firebase.messaging.RemoteMessage").getConstructor(Bundle::class.java).newInstance(extras)
        service.javaClass.getMethod("onMessageReceived", message.javaClass).invoke(service, message)
        settle()
    }

    /** Opens an activity by its class name, with extras given as key=value. */
    fun intent(className: String, extras: List<String>) {
        val intent = Intent()
        for (extra in extras) extra.substringAfter('=').let { value ->
            if (value == "true" || value == "false") intent.putExtra(extra.substringBefore('='), value.toBoolean())
            else intent.putExtra(extra.substringBefore('='), value)
        }
        // A generation A screen's start link (SIREN_LINK_KEY), given by its path on the stand-in backend.
        // (The link's own class is package-private: its builder builds it by reflection.)
        intent.getStringExtra("SIREN_LINK_KEY")?.let {
            val link = ISirenLink.Builder.builder().apply { href(backend.baseUrl() + it) }
            intent.putExtra("SIREN_LINK_KEY", link.javaClass.getMethod("build").apply { isAccessible = true }.invoke(link) as android.os.Parcelable)
        }
        val type = Class.forName(className)
        if (!android.app.Service::class.java.isAssignableFrom(type)) return start(type.asSubclass(Activity::class.java), intent).let { }
        // A service is started and run to its end.
        val service = Robolectric.buildService(type.asSubclass(android.app.Service::class.java), intent.setClass(RuntimeEnvironment.getApplication(), type))
            .create().startCommand(0, 1).get()
        val end = System.currentTimeMillis() + 20000
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < end) settle(50)
        settle()
    }

    fun shot(file: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(File(file)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The visible screen as text: one line per visible text, field, image or control, indented by depth. */
    fun screen(): String {
        val out = StringBuilder("== ${activity.javaClass.simpleName}\n")
        describe(activity.window.decorView, 0, out)
        // The dialogs showing over it (popups, pickers, bottom sheets), each in its own window.
        for (dialog in dialogs()) {
            out.append("== dialog ${dialog.javaClass.simpleName}\n")
            describe(dialog.window!!.decorView, 0, out)
        }
        // The system notifications that the app has posted (the device's notification shade).
        val posted = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications
        if (posted.isNotEmpty()) out.append("== notifications\n")
        for (notification in posted) out.append(notification.extras.getCharSequence("android.title")).append(": ")
            .append(notification.extras.getCharSequence("android.text")).append('\n')
        return out.toString()
    }

    /** The dialogs that show over the top activity: those of the activities under it are hidden with them. */
    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing && it.window != null && owner(it.context).let { o -> o == null || o === activity } }

    private tailrec fun owner(context: Context?): Activity? = if (context is ContextWrapper && context !is Activity) owner(context.baseContext) else context as? Activity

    /** The shown popups as text, as screen() shows the activity's window: each dialog has a window of its own. */
    fun popups(): String {
        val out = StringBuilder()
        for (popup in dialogs()) describe(popup.window!!.decorView, 0, out.append("== popup\n"))
        return out.toString()
    }

    /** The popups once one shows the text (or after ten seconds). */
    fun popupWith(text: String): String {
        repeat(40) { if (popups().contains(text)) return popups() else waitFor(250) }
        return popups()
    }

    private fun describe(view: View, depth: Int, out: StringBuilder) {
        if (!view.isShown) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val label = when {
            // A field's error shows beside it: its own, or that of the TextInputLayout around it.
            view is EditText -> "[${view.text}]" + (view.hint?.let { " ($it)" } ?: "") +
                ((view.error ?: generateSequence(view.parent) { it.parent }.filterIsInstance<TextInputLayout>().firstOrNull()?.error)?.let { " <error: $it>" } ?: "")
            view is TextView && view.text.isNotEmpty() -> view.text.toString() + if (view is Checkable) (if (view.isChecked) " (on)" else " (off)") else ""
            (view is ImageView || view is TextView) && view.contentDescription != null -> "<image: ${view.contentDescription}>"
            view is android.webkit.WebView -> "<web page: ${view.url}>"
            else -> null
        }
        var next = depth
        if (label != null) {
            out.append("  ".repeat(depth)).append(label)
            if (id != null) out.append("  #").append(id)
            if (view.isClickable && view !is EditText) out.append("  (tap)")
            out.append('\n')
            next = depth + 1
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), next, out)
    }

    private fun find(target: String): View? {
        var found: View? = null
        fun visit(view: View) {
            if (found != null || !view.isShown) return
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            // A field also by its hint or its box as screen() shows it ("[]" when empty); an icon (an action bar's item shown as one) by its description.
            if (id == target || (view is TextView && view.text.toString() == target) || view.contentDescription?.toString() == target
                || (view is EditText && (view.hint?.toString() == target || "[${view.text}]" == target))) {
                var clickable: View? = view
                while (clickable != null && !clickable.isClickable && view !is EditText) clickable = clickable.parent as? View
                found = clickable ?: view
                return
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        visit(activity.window.decorView)
        for (dialog in dialogs()) visit(dialog.window!!.decorView)
        // Not on screen: scroll the visible lists through their items until it shows.
        if (found == null) for (list in lists(activity.window.decorView)) {
            for (position in 0 until (list.adapter?.itemCount ?: 0)) {
                list.scrollToPosition(position)
                settle(50)
                visit(activity.window.decorView)
                if (found != null) return found
            }
        }
        return found
    }

    private fun lists(view: View): List<androidx.recyclerview.widget.RecyclerView> = when {
        !view.isShown -> emptyList()
        view is androidx.recyclerview.widget.RecyclerView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun close() {
        backend.stop()
    }
}
