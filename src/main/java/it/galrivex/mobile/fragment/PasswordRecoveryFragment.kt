/*
 * Screen that only inflates its layout. It has no list, so it exposes no scrollable view of its
 * own.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.ResourceIdsPrimary

@Navigation.Factory("passwordRecovery")
class PasswordRecoveryFragment : BaseFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ResourceIdsPrimary.fragment_password_recovery, container, false)
    }
}
