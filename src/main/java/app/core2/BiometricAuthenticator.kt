/*
 * Shows the system authentication prompt, accepting strong biometrics or the device PIN, pattern
 * or password. canAuthenticate, which isPermissionGranted also returns, reports whether either
 * method is set up. showDialog builds a new BiometricPrompt bound to the given fragment and shows
 * it at once. Prompt results arrive on the main thread and go to the listener stored by the most
 * recent showDialog call.
 */
package app.core2

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.AuthenticationCallback
import androidx.biometric.BiometricPrompt.AuthenticationResult
import androidx.biometric.BiometricPrompt.PromptInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.concurrent.Executor

class BiometricAuthenticator(private val context: Context) : DialogHost {
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: PromptInfo.Builder
    private val executor: Executor = ContextCompat.getMainExecutor(context)
    /**
     * Every callback object reads this one field, and each showDialog call replaces it, so events
     * from any prompt reach the latest listener; a null listener drops them.
     */
    private var callback: DialogHost.DialogListener? = null

    override fun isPermissionGranted() = canAuthenticate()

    override fun showDialog(
        fragment: Fragment,
        title: String,
        subtitle: String,
        negativeButtonText: String,
        listener: DialogHost.DialogListener?
    ) {
        callback = listener
        biometricPrompt = BiometricPrompt(fragment, executor, createCallback())
        // From API 30 the allowed authenticators are set directly, while older releases only take
        // the device-credential flag. Confirmation is not required, so a passive biometric match
        // completes without an extra tap.
        promptInfo = if (Build.VERSION.SDK_INT >= 30) {
            PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setAllowedAuthenticators(BIOMETRIC_STRONG or DEVICE_CREDENTIAL)
                .setConfirmationRequired(false)
        } else {
            PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setDeviceCredentialAllowed(true)
                .setConfirmationRequired(false)
        }

        biometricPrompt.authenticate(promptInfo.build())
    }

    fun createCallback() = object : AuthenticationCallback() {

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            callback?.onError(errorCode, errString.toString())
        }

        // Called when a biometric is read but not recognised, while the prompt stays open, so the
        // listener may get onCancel several times before a final error or success.
        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            callback?.onCancel()
        }

        override fun onAuthenticationSucceeded(result: AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            callback?.onConfirm()
        }
    }

    fun canAuthenticate(): Boolean {
        val biometricManager: BiometricManager = BiometricManager.from(context)
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Below API 30 the result is true if a biometric is usable or the keyguard is secured with
        // a credential, matching the credential fallback allowed in showDialog.
        if (Build.VERSION.SDK_INT >= 30) {
            val canAuthenticate = biometricManager.canAuthenticate(BIOMETRIC_STRONG or DEVICE_CREDENTIAL)
            return if (canAuthenticate != BIOMETRIC_SUCCESS) false else true
        } else {
            val canAuthenticateBoolean = biometricManager.canAuthenticate() == BIOMETRIC_SUCCESS
            val isDeviceSecure = keyguardManager.isKeyguardSecure

            return canAuthenticateBoolean || isDeviceSecure
        }
    }

}
