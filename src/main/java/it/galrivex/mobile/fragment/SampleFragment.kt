/*
 * Registers the "sample" screen, which inflates a layout holding one text view. It fills that view
 * from the "hello" value of the data-binding context.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation

import app.res.ResourceIds
import app.res.ResourceIdsPrimary

@Navigation.Factory("sample")
class SampleFragment : BaseFragment() {
    lateinit var textView: TextView

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val rootView = inflater.inflate(ResourceIdsPrimary.fragment_sample, container, false)
        textView = rootView.findViewById(ResourceIds.sample_text)
        // The value is read once, at inflation time. A missing "hello" entry makes the safe call
        // yield null, which leaves the text empty.
        textView.text = dataBindingContext.values.get("hello")?.toString()

        return rootView
    }

    /**
     * Adds nothing of its own and only delegates to the base implementation.
     */
    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
    }

}
