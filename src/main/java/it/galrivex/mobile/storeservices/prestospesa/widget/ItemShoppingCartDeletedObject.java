/*
 * Builds a compound view for one cart row from a layout with a header, a product image, a title, a
 * quantity badge, an old and a current price, a divider, and three tag/value rows for discount,
 * strawberry points and promo; the points row also has a thumbnail. initView inflates the layout,
 * binds every child and fills it from a styled XML attribute, writing the raw values with no null
 * checks. After that, callers style the row with one setter per child for text, text colour and
 * visibility. Two nested ImageViewTarget subclasses let an image loader draw into the product
 * image and the points thumbnail.
 */
package it.galrivex.mobile.storeservices.prestospesa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;
import it.galrivex.mobile.resources.R;

public class ItemShoppingCartDeletedObject extends ConstraintLayout {
	/**
	 * All of these are assigned in initView from the inflated layout. Every constructor reaches
	 * initView, so the setters can rely on them being bound.
	 */
	private TextView header, title, badge, oldPrice, price, discountTag, discount, strawberryPointTag, strawberryPoint, promoTag, promo;
	private ImageView image, strawberryThumb;
	private View divider;

	// Image loader target drawing into the item image
	public static class DeletedObjectImageTarget extends ImageViewTarget {
		public DeletedObjectImageTarget(ItemShoppingCartDeletedObject deletedObject) {
			// Reads image when constructed, so build it only from a finished
			// ItemShoppingCartDeletedObject.
			super(deletedObject.image);
		}
	}

	// Image loader target drawing into the strawberry thumbnail
	public static class DeletedObjectStrawberryThumbTarget extends ImageViewTarget {
		public DeletedObjectStrawberryThumbTarget(ItemShoppingCartDeletedObject deletedObject) {
			// Reads strawberryThumb when constructed, with the same construction-order rule as the
			// image target.
			super(deletedObject.strawberryThumb);
		}
	}

	public ItemShoppingCartDeletedObject(Context context) {
		// With null attributes, each text is set to null, which TextView shows as empty, and each
		// drawable becomes null. A row built in code therefore starts blank until its setters fill
		// it.
		this(context, null);
	}

	public ItemShoppingCartDeletedObject(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemShoppingCartDeletedObject(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr);
	}

	private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
		// Inflation must come before the findViewById calls, which look for the children this
		// layout adds.
		LayoutInflater.from(context).inflate(R.layout.item_shopping_cart_delete_object, this);

		header = (TextView)findViewById(R.id.dHeader);
		image = (ImageView)findViewById(R.id.dImage);
		title = (TextView)findViewById(R.id.dTitle);
		badge = (TextView)findViewById(R.id.dBadge);
		oldPrice = (TextView)findViewById(R.id.dOldPrice);
		price = (TextView)findViewById(R.id.dPrice);

		divider = findViewById(R.id.dDivider);

		discountTag = (TextView)findViewById(R.id.dDiscountTag);
		discount = (TextView)findViewById(R.id.dDiscount);
		strawberryPointTag = (TextView)findViewById(R.id.dStrawberryPointTag);
		strawberryThumb = (ImageView)findViewById(R.id.dStrawberryThumb);
		strawberryPoint = (TextView)findViewById(R.id.dStrawberryPoint);
		promoTag = (TextView)findViewById(R.id.dPromoTag);
		promo = (TextView)findViewById(R.id.dPromo);

		// Reads the XML attributes first, then the theme attribute given as defStyleAttr, with no
		// default style resource.
		TypedArray deletedObject = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ItemShoppingCartDeletedObject, defStyleAttr, 0);

		try {

			String tmpStr = deletedObject.getString(R.styleable.ItemShoppingCartDeletedObject_deletedObjHeader);
			header.setText(tmpStr);

			Drawable tmpRes = deletedObject.getDrawable(R.styleable.ItemShoppingCartDeletedObject_deletedObjImage);
			image.setImageDrawable(tmpRes);

			tmpStr = deletedObject.getString(R.styleable.ItemShoppingCartDeletedObject_deletedObjTitle);
			title.setText(tmpStr);

			tmpStr = deletedObject.getString(R.styleable.ItemShoppingCartDeletedObject_deletedObjQty);
			badge.setText(tmpStr);

			tmpStr = deletedObject.getString(R.styleable.ItemShoppingCartDeletedObject_deletedObjOldPrice);
			// The XML old price is written without the strike-through that setOldPrice adds.
			oldPrice.setText(tmpStr);

			tmpStr = deletedObject.getString(R.styleable.ItemShoppingCartDeletedObject_deletedObjPrice);
			// The XML price is shown as plain text, while setPrice parses HTML.
			price.setText(tmpStr);

			tmpStr = deletedObject.getString(R.styleable.ItemShoppingCartDeletedObject_deletedObjDiscountTag);
			discountTag.setText(tmpStr);

			tmpStr = deletedObject.getString(R.styleable.ItemShoppingCartDeletedObject_deletedObjDiscount);
			discount.setText(tmpStr);

			tmpStr = deletedObject.getString(R.styleable.ItemShoppingCartDeletedObject_deletedObjStrawberryPointTag);
			strawberryPointTag.setText(tmpStr);

			tmpRes = deletedObject.getDrawable(R.styleable.ItemShoppingCartDeletedObject_deletedObjStrawberryThumb);
			strawberryThumb.setImageDrawable(tmpRes);

			tmpStr = deletedObject.getString(R.styleable.ItemShoppingCartDeletedObject_deletedObjStrawberryPoint);
			strawberryPoint.setText(tmpStr);

			tmpStr = deletedObject.getString(R.styleable.ItemShoppingCartDeletedObject_deletedPromoTag);
			promoTag.setText(tmpStr);

			tmpStr = deletedObject.getString(R.styleable.ItemShoppingCartDeletedObject_deletedPromo);
			promo.setText(tmpStr);

		} finally {
			// for reuse
			deletedObject.recycle();

		}
	}

	public void setDiscount(String discountStr) {
		discount.setText(discountStr);
	}

	public void setDiscountColor(String colorDiscount) {
		// Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named colour such as "red".
		// Anything else throws IllegalArgumentException, and this holds for every colour setter in
		// the class.
		discount.setTextColor(Color.parseColor(colorDiscount));
	}

	public void setDiscountTag(String discountTagStr) {
		discountTag.setText(discountTagStr);
	}
	public void setDiscountTagColor(String colorDiscountTag) {
		discountTag.setTextColor(Color.parseColor(colorDiscountTag));
	}
	public void setDiscountTagVisibility(int visibilityStatus) {
		// Takes View.VISIBLE, View.INVISIBLE or View.GONE. INVISIBLE keeps the view's space, while
		// GONE frees it so that constrained siblings lay out without it.
		discountTag.setVisibility(visibilityStatus);
	}

	public void setDiscountVisibility(int visibilityStatus) {
		discount.setVisibility(visibilityStatus);
	}

	public void setDividerVisibility(int visibilityStatus) {
		divider.setVisibility(visibilityStatus);
	}

	public void setHeader(String headerStr) {
		header.setText(headerStr);
	}

	public void setHeaderBackgroundColor(String backgroundHeader) {
		// Sets a solid colour as the header background, replacing any background drawable from the
		// layout.
		header.setBackgroundColor(Color.parseColor(backgroundHeader));
	}
	
	public void setHeaderColor(String colorHeader) {
		header.setTextColor(Color.parseColor(colorHeader));
	}

	public void setHeaderVisibility(int visibilityStatus) {
		header.setVisibility(visibilityStatus);
	}

	public void setIconVisibility(int visibilityStatus) {
		image.setVisibility(visibilityStatus);
	}

	public void setItemBackgroundColor(String backgroundItem) {
		// Colours the whole row, meaning this ConstraintLayout itself rather than one child.
		this.setBackgroundColor(Color.parseColor(backgroundItem));
	}

	public void setOldPrice(String oldPriceStr) {
		// A non-null value sets the text and ORs in the strike-through flag, so existing paint
		// flags are kept and repeated calls add nothing.
		if (oldPriceStr != null) {
			oldPrice.setText(oldPriceStr);
			oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			// Null only hides the view. A later non-null call does not show it again unless
			// setOldPriceVisibility(View.VISIBLE) is also called.
			oldPrice.setVisibility(View.GONE);
		}
	}

	public void setOldPriceColor(String colorOldPrice) {
		oldPrice.setTextColor(Color.parseColor(colorOldPrice));
	}
	
	public void setOldPriceVisibility(int visibilityStatus) {
		oldPrice.setVisibility(visibilityStatus);
	}

	public void setPrice(String priceStr) {
		// The two-argument fromHtml exists only from API 24, where compact mode separates block
		// elements with single line breaks. Older devices use the one-argument form.
		if(Build.VERSION.SDK_INT >= 24) price.setText(Html.fromHtml(priceStr, Html.FROM_HTML_MODE_COMPACT));
		else price.setText(Html.fromHtml(priceStr));
	}

	public void setPriceColor(String colorPrice) {
		price.setTextColor(Color.parseColor(colorPrice));
	}

	public void setPromo(String promoStr) {
		promo.setText(promoStr);
	}

	public void setPromoColor(String colorPromo) {
		promo.setTextColor(Color.parseColor(colorPromo));
	}

	public void setPromoTag(String promoTagStr) {
		promoTag.setText(promoTagStr);
	}

	public void setPromoTagColor(String colorPromoTag) {
		promoTag.setTextColor(Color.parseColor(colorPromoTag));
	}
	public void setPromoTagVisibility(int visibilityStatus) {
		promoTag.setVisibility(visibilityStatus);
	}

	public void setPromoVisibility(int visibilityStatus) {
		promo.setVisibility(visibilityStatus);
	}

	public void setQtyBadge(String badgeStr) {
		// Writes into the same badge view that initView fills from the quantity attribute.
		badge.setText(badgeStr);
	}

	public void setQtyBadgeColor(String colorBadge) {
		badge.setTextColor(Color.parseColor(colorBadge));
	}

	public void setQtyBadgeVisibility(int visibilityStatus) {
		badge.setVisibility(visibilityStatus);
	}

	public void setStrawberryPoint(String strawberryPointStr) {
		// The points value, its tag and the thumbnail each have their own text, colour and
		// visibility setters, so hiding one does not hide the others.
		strawberryPoint.setText(strawberryPointStr);
	}

	public void setStrawberryPointColor(String colorStrawberryPoint) {
		strawberryPoint.setTextColor(Color.parseColor(colorStrawberryPoint));
	}

	public void setStrawberryPointTag(String strawberryPointTagStr) {
		strawberryPointTag.setText(strawberryPointTagStr);
	}

	public void setStrawberryPointTagColor(String colorStrawberryPointTag) {
		strawberryPointTag.setTextColor(Color.parseColor(colorStrawberryPointTag));
	}
	public void setStrawberryPointTagVisibility(int visibilityStatus) {
		strawberryPointTag.setVisibility(visibilityStatus);
	}

	public void setStrawberryPointVisibility(int visibilityStatus) {
		strawberryPoint.setVisibility(visibilityStatus);
	}

	public void setStrawberryThumbVisibility(int visibilityStatus) {
		// Hides or shows only the thumbnail image, whatever drawable it holds.
		strawberryThumb.setVisibility(visibilityStatus);
	}

	public void setTitle(String titleStr) {
		// Plain text: null shows empty text and no markup is parsed.
		title.setText(titleStr);
	}

	public void setTitleColor(String colorTitle) {
		title.setTextColor(Color.parseColor(colorTitle));
	}
}
