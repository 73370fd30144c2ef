/*
 * Full-screen fragment that inflates fragment_fidaty_oro_lock and offers its recycler view to the
 * base class as the scrollable view.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["fidatyOroLock"])
class FidatyOroLockFragment : BaseFragment() {

    /**
     * Set only in createContentView; reading it earlier, including through getScrollableView,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var list: RecyclerView

    override fun getScrollableView(): View = list

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fidaty_oro_lock, container, false).apply {
            list = findViewById(R.id.recycler_view_n0)
        }
    }
}
