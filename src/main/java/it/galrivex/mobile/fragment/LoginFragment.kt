/*
 * Runs a login screen driven by a Siren entity: onEntityConfigured stores the entity in
 * loginEntity and starts the captcha verifier when its captchaEnabled property is "true".
 * loadEntity wires the button and, if the data store holds a captcha v2 key, logs in at once with
 * it. A click either requests a captcha token first or logs in directly. performLogin writes the
 * credentials into the binding cache, builds a request from the trackedLogin.default action and
 * executes it. On success the response's self link is navigated to. Every login path reads
 * loginEntity, so nothing is sent before onEntityConfigured has set it.
 */
package it.galrivex.mobile.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import app.core.CaptchaVerifier
import app.core.DataStore
import app.databinding.BindingHost
import res.R
import app.res.SecurePreferences
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException as EntityLookupException
import logging.Logger
import app.login.LoginPresenter
import com.google.android.material.textfield.TextInputLayout
import it.galrivex.mobile.activity.GalrivexActivity
import it.galrivex.mobile.commonassets.model.SirenAction
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.commonassets.util.DialogBuilder
import it.galrivex.mobile.commonassets.util.StringUtils
import it.galrivex.mobile.databinding.annotation.Navigation
import javax.inject.Inject

@Navigation.Factory(value = ["login"], strategy = "BYPASS_CACHE", catchAllConfigurations = true)
class LoginFragment : HiltBaseFragmentThree() {

    private lateinit var scroll: ScrollView
    private lateinit var loginButton: Button
    private lateinit var userNameTextInputLayout: TextInputLayout
    private lateinit var passwordTextInputLayout: TextInputLayout

    /**
     * The whole form is hidden while a stored-token login runs, and shown again when that login
     * cannot start or the request fails.
     */
    private lateinit var currentRootView: View

    /**
     * This is set only by initCaptcha and decides which path a click takes.
     */
    private var captchaEnabled = false
    /**
     * The dialog is created lazily and nulled after each delayed dismissal, so the next show
     * builds a fresh one.
     */
    private var loadingDialog: DialogBuilder.LoadingDialog? = null
    /**
     * This holds the entity from onEntityConfigured, which the availability check, the request
     * builder and the captcha error text all read.
     */
    private var loginEntity: SirenEntity? = null

    @Inject
    lateinit var recaptchaManager: CaptchaVerifier
    @Inject
    lateinit var clipboard: DataStore
    @Inject
    lateinit var sharedPreferences: SecurePreferences
    @Inject
    lateinit var dialogBuilder: DialogBuilder
    @Inject
    lateinit var authenticationChangeUpdatableComponent: LoginPresenter
    @Inject
    lateinit var sirenUseCasesExecutor: ISirenUseCasesExecutor

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
                                   savedInstanceState: Bundle?): View {
        currentRootView = inflater.inflate(R.layout.fragment_login, container, false)

        scroll = currentRootView.findViewById(R.id.nestedScrollView)

        loginButton = currentRootView.findViewById(R.id.loginButton)
        userNameTextInputLayout = currentRootView.findViewById(R.id.usernameTextInputLayout)
        passwordTextInputLayout = currentRootView.findViewById(R.id.passwordTextInputLayout)
        return currentRootView
    }

    override fun getScrollableView(): View {
        return scroll
    }

    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        loginEntity = targetEntity
        // The base class receives this.sourceModel, not the link passed into this method.
        super.onEntityConfigured(this.sourceModel, targetEntity)
        targetEntity?.let { entity -> initCaptcha(entity) }
    }

    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
        loginButton.setOnClickListener(LoginClickListener(targetEntity))
        // A stored captcha v2 token is consumed and used for an immediate login
        if (clipboard.contains("captchav2-key")) {
            val key = clipboard.remove("captchav2-key")
            showLoadingDialog()
            applyCaptchaToken(key, loginButton)
        }

        // This runs after the listener is wired, and the presenter is told only while a host
        // activity exists.
        notifyAuthenticationChanged(sourceLink, targetEntity)
    }

    private fun initCaptcha(sirenEntity: SirenEntity) {
        // The property is compared through toString, so a Boolean true or the string "true"
        // enables the captcha, while a missing property or any other value leaves it off.
        captchaEnabled = sirenEntity.properties["captchaEnabled"]
            ?.toString() == "true"
        if (captchaEnabled) {
            // Each call schedules a dismissal one second later. With no dialog showing, the call
            // does nothing.
            dismissLoadingDelayed()
            recaptchaManager.initialize(hostActivity, object : CaptchaVerifier.CaptchaInitCallback {
                override fun onReady() {
                    dismissLoadingDelayed()
                }

                override fun onFailure() {
                    dismissLoadingDelayed()
                }
            }, hostActivity?.application)
        }
    }

    private fun notifyAuthenticationChanged(targetLink: SirenLinkLike?, sirenEntity: SirenEntity?) {
        if (hostActivity != null && sirenEntity != null) {
            authenticationChangeUpdatableComponent.loadEntity(targetLink, sirenEntity)
        }
    }

    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = dialogBuilder.createIndeterminateProgressDialog(context, "", "Caricamento...", false, null)
        }
        loadingDialog?.show()
    }

    private fun dismissLoadingDelayed() {
        // Handler() binds to the calling thread's Looper, so the dismissal runs on that thread
        // after 1000 ms.
        Handler().postDelayed({
            loadingDialog?.dismiss()
            loadingDialog = null
        }, 1000)
    }

    private fun applyCaptchaToken(token: String, v: View) {
        // Hiding the form lets the stored-token login run with no visible input. The else branch
        // or LoginUseCaseCallback.onError makes it visible again.
        currentRootView.visibility = View.INVISIBLE
        if (isTrackedLoginAvailable) {
            // Clearing captchav3 means only the v2 token accompanies this request.
            dataBindingContext.cache.setFieldValue("captchav2", token)
            dataBindingContext.cache.setFieldValue("captchav3", "")
            performLogin()
        } else {
            currentRootView.visibility = View.VISIBLE
            dismissLoadingDelayed()
        }
    }

    private fun performLogin() {
        if (isTrackedLoginAvailable) {
            // The button stays disabled until LoginUseCaseCallback.onError re-enables it, which
            // blocks a second submission while a request is pending.
            loginButton.isEnabled = false
            val userName = userNameTextInputLayout.editText?.text.toString()
            val password = passwordTextInputLayout.editText?.text.toString()

            // The typed pair replaces the cached one; with both fields blank (the form hidden behind
            // a stored captcha token), the cached pair is sent unchanged.
            if (!StringUtils.isBlank(userName) || !StringUtils.isBlank(password)) {
                dataBindingContext.cache.setFieldValue("username", userName)
                dataBindingContext.cache.setFieldValue("password", password)
            }

            loginEntity?.let { entity ->
                val loginRequest = buildLoginRequest(entity)
                // The host's loading dialog appears only when a request could be built.
                if (loginRequest != null) {
                    hostActivity?.showLoadingDialog(false, false)
                }
                sirenUseCasesExecutor.executeWithHeaders(
                    loginRequest as SimpleNavigationRequest<SirenAction>,
                    loginRequest.parameters,
                    LoginUseCaseCallback()
                )
            }
        }
    }

    /**
     * Each read binds loginEntity to the binding context, resolves its trackedLogin entity and
     * asks the cache whether that entity's "default" child action is valid. With no entity, no
     * trackedLogin, or a lookup exception, it yields false. Because performLogin,
     * applyCaptchaToken and startCaptchaLogin all read it, the binding is repeated on every call.
     */
    private val isTrackedLoginAvailable: Boolean
        get() {
            var result = false
            try {
                loginEntity?.let { entity ->
                    dataBindingContext.bindEntity(entity)
                    spathExecuter
                        .resolve(entity, "trackedLogin")?.let { embeddedLoginEntity ->
                            result = dataBindingContext.cache.isActionValid(
                                SirenNavigationUtils.getChildAction(embeddedLoginEntity as SirenEntity, "default")
                            )
                        }
                }
            } catch (ex: EntityLookupException) {
                ex.printStackTrace()
            }

            return result
        }

    private fun buildLoginRequest(sourceEntity: SirenEntity): SimpleNavigationRequest<SirenAction>? {
        try {
            spathExecuter
                .resolve(sourceEntity, "trackedLogin.default")?.let { loginAction ->
                    if (loginAction is SirenAction) {
                        // The values cached for this action become the request parameters,
                        // including the username, password and captcha fields set earlier.
                        val cache = dataBindingContext.cache.getActionValues(loginAction)

                        return SimpleNavigationRequest.Builder.create()
                            .setNode(loginAction)
                            .setCacheStrategy(CachePolicy.BYPASS_CACHE)
                            .setParameters(cache)
                            .setTag(dataBindingContext.context.foregroundNavigationTag)
                            .build() as SimpleNavigationRequest<SirenAction>
                    }
                }
        } catch (ex: EntityLookupException) {
            Logger.log("Malformed spath exception: %s", ex.message)
        }

        // Null results when trackedLogin.default is missing, is not a SirenAction, or the path
        // lookup throws.
        return null
    }

    override fun onError(navigableEntity: SirenLinkLike?, exception: Exception?) {
        super.onError(navigableEntity, exception)
        // Any pending loading dialog is closed one second later, while the error dialog appears at
        // once.
        dismissLoadingDelayed()
        hostActivity?.showErrorDialog(
            activity?.getString(R.string.error),
            getString(it.galrivex.mobile.commonassets.R.string.generic_net_error)
        )
        { di: DialogInterface, _: Int -> di.dismiss() }
    }

    private fun startCaptchaLogin() {
        loginEntity?.let {
            // A token is requested only when the entity embeds trackedLogin and its default action
            // is valid. Otherwise the click has no effect.
            if (SirenNavigationUtils.getEmbeddedEntity("trackedLogin", it) != null) {
                val ctx = dataBindingContext
                if (isTrackedLoginAvailable) {
                    showLoadingDialog()
                    // The callback keeps the binding context read before the request, and writes
                    // the token into that context's cache.
                    recaptchaManager.requestToken(
                        hostActivity,
                        CaptchaCallback(
                            ctx,
                            this
                        )
                    )
                }
            }
        }
    }

    /**
     * On success the token is stored as captchav3 and the login starts, which leaves captchav2 as
     * last cached. On failure the entity's captchaError property is shown, or the generic network
     * error when that property is absent.
     */
    private inner class CaptchaCallback internal constructor(
        private val bindingHost: BindingHost,
        private val loginFragment: LoginFragment,
    ) :
        CaptchaVerifier.CaptchaTokenCallback {
        override fun onSuccess(token: String) {
            bindingHost.cache.setFieldValue("captchav3", token)
            performLogin()
        }

        override fun onFailure() {
            loginFragment.dismissLoadingDelayed()

            hostActivity?.showErrorDialog(
                activity?.getString(R.string.error), loginEntity?.properties?.get("captchaError")
                    ?: getString(it.galrivex.mobile.commonassets.R.string.generic_net_error)
            )
            { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        }
    }

    private inner class LoginUseCaseCallback : ISirenUseCasesExecutor.UseCaseCallback {
        override fun onError(request: ISirenUseCasesExecutor.INavigationRequest<*>?, exception: Exception) {
            // The button and form are restored so the user can retry, which also covers a form
            // hidden by the stored-token path.
            loginButton.isEnabled = true
            currentRootView.visibility = View.VISIBLE
            dismissLoadingDelayed()
            // The host's loading dialog, shown by performLogin, ends with the request too.
            hostActivity?.resetNavigationState()
            Logger.log("Error calling action to discard alternative products: %s", exception.message)
        }

        override fun onProgress(bytesRead: Long, contentLength: Long) {
        }

        override fun onSuccess(data: Any?) {
            onLoginDataReceived(data as ISirenUseCasesExecutor.UseCaseResponse)
        }

        fun onLoginDataReceived(data: ISirenUseCasesExecutor.UseCaseResponse) {
            // The button stays disabled on success because the screen navigates away.
            loginButton.isEnabled = false

            // Response handling and the delayed dismissal are posted to the UI thread, where the
            // navigator and the dialog run.
            hostActivity?.runOnUiThread {
                handleLoginResponse(data)
                dismissLoadingDelayed()
            }
        }
    }

    private fun handleLoginResponse(data: ISirenUseCasesExecutor.UseCaseResponse) {
        // A null body gives a null self link as the navigation node.
        val response = data.body as SirenEntity?

        val nbuilder = SimpleNavigationRequest.Builder.create()
            .setNode(response?.selfLink).setCacheStrategy(CachePolicy.NONE).setTag(hostActivity?.foregroundNavigationTag)

        // The sentTokenToServer flag is cleared before requestFirebaseTokenIfNeeded, which is
        // called only when the host is a GalrivexActivity.
        sharedPreferences.remove("sentTokenToServer")

        (hostActivity as? GalrivexActivity)?.requestFirebaseTokenIfNeeded()

        hostActivity?.sirenNavigator?.navigate(nbuilder.build())
    }

    private inner class LoginClickListener(private val targetEntity: SirenEntity) :
        View.OnClickListener {
        override fun onClick(v: View) {
            val attributes: MutableMap<String, String> = HashMap()
            attributes["ecommerce-tracker-action-key"] = "click"

            // With the captcha on, login waits for a token through CaptchaCallback. Otherwise the
            // request goes out straight away.
            if (captchaEnabled) {
                startCaptchaLogin()
            } else {
                performLogin()
            }
        }
    }
}
