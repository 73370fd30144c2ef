/*
 * Builds a compound view that shows a number text over a background image, inflated from a layout
 * and filled from XML attributes. Every constructor ends in initView. It binds the two child
 * views, then sends each styled attribute through the same null-guarded setters that callers use
 * later, so an unset attribute leaves the layout's value in place. BackgroundImageTarget lets an
 * image loader draw into the background image once the view exists.
 */
package it.galrivex.mobile.storeservices.prestospesa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;
import it.galrivex.mobile.resources.R;

public class ItemBookNumber extends ConstraintLayout {
	private ImageView backgroundImage;
	private TextView numberText;

	// Image loader target drawing into the background image
	public static class BackgroundImageTarget extends ImageViewTarget {
		/**
		 * Reads backgroundImage when it is built, so create it only from a fully constructed
		 * ItemBookNumber; before initView runs that field is null.
		 */
		public BackgroundImageTarget(ItemBookNumber itemBookNumber) {
			super(itemBookNumber.backgroundImage);
		}
	}

	public void setNumber(String text) {
		if (text != null) {
			numberText.setText(text);
		}
	}

	public void setNumberTextBg(String color) {
		if (color != null) {
			// The cast needs the number text's background to be a GradientDrawable. mutate() gives
			// this view its own drawable state, so recoloring does not change other views that
			// share the same background resource.
			GradientDrawable gd = (GradientDrawable)numberText.getBackground().mutate();
			// Takes Color.parseColor formats: for example "#80FF0000" is red at alpha 0x80, about
			// half opaque. An unparseable string throws IllegalArgumentException.
			gd.setColor(Color.parseColor(color));
		}
	}

	public void setNumberTextColor(String color) {
		if (color != null) {
			numberText.setTextColor(Color.parseColor(color));
		}
	}

	public ItemBookNumber(Context context) {
		// With no attributes, every styled lookup in initView returns null, so all setters skip
		// and the layout's defaults stay.
		this(context, null);
	}

	public ItemBookNumber(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemBookNumber(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr);
	}

	private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
		// Inflation must come first, because the findViewById calls below look for the children
		// that this layout adds to the view.
		LayoutInflater.from(context).inflate(R.layout.item_book_number, this);

		backgroundImage = (ImageView)findViewById(R.id.item_book_number_background_image);

		numberText = (TextView)findViewById(R.id.number);
		// Values come from the XML attributes, then from the theme attribute passed as
		// defStyleAttr; no default style resource is used.
		TypedArray numberAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ItemBookNumber, defStyleAttr, 0);

		try {

			String tmpStr = numberAttributes.getString(R.styleable.ItemBookNumber_itemBookingNumberNumber);
			setNumber(tmpStr);

			tmpStr = numberAttributes.getString(R.styleable.ItemBookNumber_itemBookingNumberNumberColor);
			setNumberTextColor(tmpStr);

			tmpStr = numberAttributes.getString(R.styleable.ItemBookNumber_itemBookingNumberNumberBg);
			setNumberTextBg(tmpStr);
						
			Drawable tmpRes = numberAttributes.getDrawable(R.styleable.ItemBookNumber_itemBookingNumberBg);
			// An unset drawable attribute gives null, which clears any image the layout had set.
			backgroundImage.setImageDrawable(tmpRes);
			
			
		} finally {
			// for reuse
			numberAttributes.recycle();

		}
	}
}
