/*
 * Shows a voucher as two stacked lists that rotate like a card. flip() runs the front and back
 * animators loaded in onCreate, and listeners added on each entity load hide the side that ends up
 * turned away. onCreate must run before flip or onEntityConfigured, and onViewCreated must run
 * before flip or loadEntity, because they fill the lateinit fields. isFrontVisible tracks the side
 * the user should see and is toggled as soon as an animation starts.
 */
package it.galrivex.mobile.fragment

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.commonassets.DrawableIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory("voucherDetailsFlip")
class VoucherDetailsFlipFragment : BaseFragment() {

	/**
	 * Set by every flip and cleared when onEntityConfigured turns the card back.
	 */
	private var showingFlip = false

	private var density = 0F

	private lateinit var frontAnimator: AnimatorSet

	private lateinit var backAnimator: AnimatorSet

	private lateinit var frontView: RecyclerView
	private lateinit var backView: RecyclerView

	private var flipRoot: LinearLayoutCompat? = null
	private var isFrontVisible = true


	override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
		// When a new entity arrives while the back is showing after a flip, both animators are
		// replayed with their current targets before the base class handles the entity.
		if (showingFlip && !isFrontVisible) {
			frontAnimator.start()
			backAnimator.start()
			showingFlip = false
		}
		super.onEntityConfigured(navigableEntity, targetEntity)
	}

	override fun createContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		return inflater.inflate(ResourceIdsPrimary.fragment_voucher_details_flip, container, false)
	}

	fun flip() {
		// Both lists are made visible before animating, because an earlier animation end may have
		// hidden one of them.
		frontView.visibility = View.VISIBLE
		backView.visibility = View.VISIBLE

		// Swap the animator targets unless the front is shown and no flip is running
		if (!isFrontVisible || frontAnimator.isRunning() || backAnimator.isRunning()) {
			// Example: the front is showing and a first flip uses the normal targets. A second
			// flip finds isFrontVisible false, so the front animator drives backView and the back
			// animator drives frontView, turning the card back.
			frontAnimator.setTarget(backView)
			backAnimator.setTarget(frontView)
			backAnimator.start()
			frontAnimator.start()
			isFrontVisible = !isFrontVisible
			showingFlip = true
		} else {
			frontAnimator.setTarget(frontView)
			backAnimator.setTarget(backView)
			frontAnimator.start()
			backAnimator.start()
			isFrontVisible = !isFrontVisible
			showingFlip = true
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		frontAnimator = AnimatorInflater.loadAnimator(
			requireContext(),
			DrawableIds.card_flip_front
		) as AnimatorSet
		backAnimator = AnimatorInflater.loadAnimator(
			requireContext(),
			DrawableIds.card_flip_back
		) as AnimatorSet
	}

	override fun onStart() {
		super.onStart()
		// These calls act only when the fragment has a dialog. Clipping is turned off and the
		// decor background is made transparent, so nothing crops or paints behind the rotating
		// card.
		dialog?.window?.setClipToOutline(false)
		dialog?.window?.decorView?.setClipToOutline(false)
		dialog?.window?.decorView?.background = ResourcesCompat.getDrawable(
			resources,
			android.R.color.transparent,
			null
		)
	}


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Example: a density of 2.0 gives a camera distance of 1,000,000 for both lists. A large
		// distance keeps the 3D rotation from looking heavily distorted.
		density = requireContext().applicationContext.resources.displayMetrics.density


		flipRoot = view.findViewById(ResourceIds.voucher_flip_root)
		this.frontView = view.findViewById(ResourceIds.voucher_front_list)
		this.backView = view.findViewById(ResourceIds.voucher_back_list)

		backView.isNestedScrollingEnabled = true

		frontView.setCameraDistance(density * 500000f);
		backView.setCameraDistance(500000f * density);

	}

	override fun loadEntity(
		sourceLink: SirenLinkLike?,
		targetEntity: SirenEntity
	) {
		super.loadEntity(sourceLink, targetEntity)

		// After each load the back list starts fully transparent, so only the front list shows
		// until something changes its alpha.
		backView.alpha = 0.0f

		// Every loadEntity call replaces the listener pair on each animator. They only set
		// visibility.
		frontAnimator.removeAllListeners()
		backAnimator.removeAllListeners()
		frontAnimator.addListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animator: Animator) = Unit
			// flip() has already toggled isFrontVisible when this runs, so the check tests the
			// side the card is turning to.
			override fun onAnimationEnd(animator: Animator) {
				if (isFrontVisible) {
					backView.visibility = View.INVISIBLE
				}
			}
			override fun onAnimationCancel(animator: Animator) = Unit
			override fun onAnimationRepeat(animator: Animator) = Unit
		})
		backAnimator.addListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animator: Animator) = Unit
			override fun onAnimationEnd(animator: Animator) {
				if (!isFrontVisible) {
					frontView.visibility = View.INVISIBLE
				}
			}
			override fun onAnimationCancel(animator: Animator) = Unit
			override fun onAnimationRepeat(animator: Animator) = Unit
		})

	}

}
