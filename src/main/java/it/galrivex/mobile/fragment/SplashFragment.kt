package it.galrivex.mobile.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import res.R
import app.res.SecurePreferences
import com.google.android.material.progressindicator.CircularProgressIndicator
import it.galrivex.mobile.commonassets.AccessibilityHelper
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation
import javax.inject.Inject

@Navigation.Factory(value = ["splash"])
class SplashFragment : HiltBaseFragmentNine() {
    private lateinit var progressBar: CircularProgressIndicator
    private lateinit var title: TextView
    private lateinit var button: Button

    @Inject
    lateinit var encryptedSharedPreferencesManager: SecurePreferences

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_splash, container, false)

        progressBar = view.findViewById(R.id.progressbarLoading)
        title = view.findViewById(R.id.titleView)
        button = view.findViewById(R.id.buttonActivate)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marks the welcome screen as not visible each time this view is created.
        encryptedSharedPreferencesManager.putBoolean("prefs-welcome-visible", false)
    }

    /**
     * Shows the content right away if accessibility is enabled, otherwise keeps the
     * progress indicator for 1 second and then animates the content in.
     */
    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        super.onEntityConfigured(navigableEntity, targetEntity)
        showContentOrRetry()
    }

    private fun showContentOrRetry() {
        // With accessibility on there is no delay or animation, so the content can be reached at
        // once.
        if (AccessibilityHelper.isAccessibilityEnabled(context)) {
            progressBar.visibility = View.GONE
            title.visibility = View.VISIBLE
            button.visibility = View.VISIBLE
        } else {
            // The main looper is used because the posted block changes views.
            Handler(Looper.getMainLooper()).postDelayed({
                showSplashContent()
            }, 1000)
        }
    }

    private fun showSplashContent() {
        progressBar.visibility = View.GONE

        val bottomUp = AnimationUtils.loadAnimation(context, R.anim.bottom_up)

        title.startAnimation(bottomUp)
        title.visibility = View.VISIBLE

        val handler = Handler(Looper.getMainLooper())
        // The button follows the title 1200 ms later, about 2.2 s after the entity is configured
        // (1000 + 1200). Both views reuse the same animation.
        handler.postDelayed({
            button.startAnimation(bottomUp)
            button.visibility = View.VISIBLE
        }, 1200)
    }
}
