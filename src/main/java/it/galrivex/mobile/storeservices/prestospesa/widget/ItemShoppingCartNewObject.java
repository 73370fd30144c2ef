/*
 * Builds a compound view for one cart row with a header, a product image, a title and subtitle, a
 * quantity badge, an old and a current price, a divider, and tag/value rows for discount,
 * strawberry points (with a thumbnail) and promo. Each constructor ends in initView, which
 * inflates the layout, binds every child and copies each styled XML attribute straight into its
 * view without null checks. Callers then adjust the row through one setter per child for text,
 * text colour and visibility. The two nested ImageViewTarget subclasses let an image loader draw
 * into the product image and the points thumbnail after construction.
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

public class ItemShoppingCartNewObject extends ConstraintLayout {
	/**
	 * All of these are bound once in initView, which every constructor reaches, so the setters can
	 * rely on them.
	 */
	private TextView header, title, badge, oldPrice, price, discountTag, discount, strawberryPointTag, strawberryPoint, promoTag, promo, subTitle;
	private ImageView image, strawberryThumb;
	private View divider;

	// Image loader target drawing into the item image
	public static class NewObjectImageTarget extends ImageViewTarget {
		public NewObjectImageTarget(ItemShoppingCartNewObject newObject) {
			// Reads image when constructed, so build it only from a finished
			// ItemShoppingCartNewObject.
			super(newObject.image);
		}
	}

	// Image loader target drawing into the strawberry thumbnail
	public static class NewObjectStrawberryThumbTarget extends ImageViewTarget {
		public NewObjectStrawberryThumbTarget(ItemShoppingCartNewObject newObject) {
			// Reads strawberryThumb when constructed, with the same construction-order rule as the
			// image target.
			super(newObject.strawberryThumb);
		}
	}

	public ItemShoppingCartNewObject(Context context) {
		// Without attributes every text is set to null, shown as empty, and every drawable is
		// null, so a row built in code starts blank.
		this(context, null);
	}

	public ItemShoppingCartNewObject(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemShoppingCartNewObject(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr);
	}

	private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
		// Inflate first, because the lookups below need the children this layout adds.
		LayoutInflater.from(context).inflate(R.layout.item_shopping_cart_new_object, this);

		header = (TextView)findViewById(R.id.header);
		image = (ImageView)findViewById(R.id.image);
		title = (TextView)findViewById(R.id.title);
		subTitle = (TextView)findViewById(R.id.subTitle);
		badge = (TextView)findViewById(R.id.badge);
		oldPrice = (TextView)findViewById(R.id.oldPrice);
		price = (TextView)findViewById(R.id.price);

		divider = findViewById(R.id.divider);

		discountTag = (TextView)findViewById(R.id.discountTag);
		discount = (TextView)findViewById(R.id.discount);
		strawberryPointTag = (TextView)findViewById(R.id.strawberryPointTag);
		strawberryThumb = (ImageView)findViewById(R.id.strawberryThumb);
		strawberryPoint = (TextView)findViewById(R.id.strawberryPoint);
		promoTag = (TextView)findViewById(R.id.promoTag);
		promo = (TextView)findViewById(R.id.promo);

		// Reads the XML attributes first, then the theme attribute given as defStyleAttr, with no
		// default style resource.
		TypedArray newObject = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ItemShoppingCartNewObject, defStyleAttr, 0);

		try {

			String tmpStr = newObject.getString(R.styleable.ItemShoppingCartNewObject_newObjHeader);
			header.setText(tmpStr);

			Drawable tmpRes = newObject.getDrawable(R.styleable.ItemShoppingCartNewObject_newObjImage);
			image.setImageDrawable(tmpRes);

			tmpStr = newObject.getString(R.styleable.ItemShoppingCartNewObject_newObjTitle);
			title.setText(tmpStr);

			tmpStr = newObject.getString(R.styleable.ItemShoppingCartNewObject_newObjSubTitle);
			// An unset subtitle attribute leaves the subtitle empty but still visible;
			// setSubTitleVisibility controls whether it shows.
			subTitle.setText(tmpStr);

			tmpStr = newObject.getString(R.styleable.ItemShoppingCartNewObject_newObjQty);
			badge.setText(tmpStr);

			tmpStr = newObject.getString(R.styleable.ItemShoppingCartNewObject_newObjOldPrice);
			// The XML old price gets no strike-through; only setOldPrice adds it.
			oldPrice.setText(tmpStr);

			tmpStr = newObject.getString(R.styleable.ItemShoppingCartNewObject_newObjPrice);
			// The XML price is shown as plain text, while setPrice parses HTML.
			price.setText(tmpStr);

			tmpStr = newObject.getString(R.styleable.ItemShoppingCartNewObject_newObjDiscountTag);
			discountTag.setText(tmpStr);

			tmpStr = newObject.getString(R.styleable.ItemShoppingCartNewObject_newObjDiscount);
			discount.setText(tmpStr);

			tmpStr = newObject.getString(R.styleable.ItemShoppingCartNewObject_newObjStrawberryPointTag);
			strawberryPointTag.setText(tmpStr);

			tmpRes = newObject.getDrawable(R.styleable.ItemShoppingCartNewObject_newObjStrawberryThumb);
			strawberryThumb.setImageDrawable(tmpRes);

			tmpStr = newObject.getString(R.styleable.ItemShoppingCartNewObject_newObjStrawberryPoint);
			strawberryPoint.setText(tmpStr);

			tmpStr = newObject.getString(R.styleable.ItemShoppingCartNewObject_newPromoTag);
			promoTag.setText(tmpStr);

			tmpStr = newObject.getString(R.styleable.ItemShoppingCartNewObject_newPromo);
			promo.setText(tmpStr);

		} finally {
			// for reuse
			newObject.recycle();

		}
	}

	public void setDiscount(String discountStr) {
		discount.setText(discountStr);
	}

	public void setDiscountColor(String colorDiscount) {
		// Accepts "#RRGGBB", "#AARRGGBB" or a named colour. Any other string makes
		// Color.parseColor throw IllegalArgumentException, as in every colour setter here.
		discount.setTextColor(Color.parseColor(colorDiscount));
	}

	public void setDiscountTag(String discountTagStr) {
		discountTag.setText(discountTagStr);
	}
	public void setDiscountTagColor(String colorDiscountTag) {
		discountTag.setTextColor(Color.parseColor(colorDiscountTag));
	}
	public void setDiscountTagVisibility(int visibilityStatus) {
		// Expects View.VISIBLE, View.INVISIBLE or View.GONE. GONE frees the view's space in the
		// constraint layout, while INVISIBLE keeps it.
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
		// Puts a solid colour behind the header, replacing any background drawable from the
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
		// Applies to this whole row view, not to a child.
		this.setBackgroundColor(Color.parseColor(backgroundItem));
	}

	public void setOldPrice(String oldPriceStr) {
		// A non-null value sets the text and ORs the strike-through flag into the existing paint
		// flags, so calling it again changes nothing more.
		if (oldPriceStr != null) {
			oldPrice.setText(oldPriceStr);
			oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			// Null hides the view with GONE. A later non-null value does not show it again unless
			// setOldPriceVisibility(View.VISIBLE) is called too.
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
		// The two-argument fromHtml with compact mode exists only from API 24. Older devices use
		// the one-argument form.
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
		// Affects only the thumbnail; the points tag and value keep their own visibility.
		strawberryThumb.setVisibility(visibilityStatus);
	}

	public void setSubTitle(String subTitleStr) {
		// Plain text, with no HTML parsing; null shows empty text.
		subTitle.setText(subTitleStr);
	}

	public void setSubTitleVisibility(int visibilityStatus) {
		// The subtitle's visibility is set apart from the title's.
		subTitle.setVisibility(visibilityStatus);
	}

	public void setTitle(String titleStr) {
		title.setText(titleStr);
	}

	public void setTitleColor(String colorTitle) {
		// Colours only the title, not the subtitle.
		title.setTextColor(Color.parseColor(colorTitle));
	}
}
