/*
 * Result screen that only inflates its layout. It keeps no view references and adds no behaviour.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.ResourceIdsPrimary

@Navigation.Factory("passwordRecoveryResult")
class PasswordRecoveryResultFragment : BaseFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ResourceIdsPrimary.fragment_password_recovery_result, container, false)
    }
}
