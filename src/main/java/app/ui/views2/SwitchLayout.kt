/*
 * Inflates a layout with one SwitchMaterial into this ConstraintLayout and reports the root and
 * the switch to the annotation framework. The nested SwitchLayoutSetup ties a FilterSwitchBinding,
 * built from the SessionStore it is given, to the filterSwitch id. init also resolves that id for
 * the toggle field, so the setup and the field use the same view id.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.BindingSet
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.session.SessionStore
import app.siren.binding.FilterSwitchBinding
import com.google.android.material.switchmaterial.SwitchMaterial

class SwitchLayout : ConstraintLayout, ViewElementsProvider {

	private val toggle: SwitchMaterial

	private var cachedViewElements: ViewAnnotationList? = null

	constructor(context: Context) : super(context, null)

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	init {
		LayoutInflater.from(context).inflate(ResourceIdsPrimary.switchLayout, this)

		// Must follow the inflate call, since the id is looked up among the children it attaches.
		toggle = findViewById(ResourceIds.filterSwitch)
	}

	// Built once on first request, then reused.
	override fun getViewElements(): ViewAnnotationSet {
		if (cachedViewElements==null) {
			cachedViewElements = ViewAnnotationListBuilder.builder()
				.addAnnotation("this", View.VISIBLE, this)
				.addAnnotation("this.switch", View.GONE, toggle)
				.build()
		}

		return cachedViewElements!!
	}

	/**
	 * The store is passed straight to the binding and not kept by the setup. Registration happens
	 * in init, so the store must exist before the setup is constructed.
	 */
	class SwitchLayoutSetup(filtersManager: SessionStore) : BindingSet() {
		init {
			createItem(FilterSwitchBinding(filtersManager))
				.bindTo(ResourceIds.filterSwitch)
		}
	}
}
