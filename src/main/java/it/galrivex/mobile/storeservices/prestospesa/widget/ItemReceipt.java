/*
 * Builds a compound view that lays out a receipt summary as three label/value pairs over a
 * background image. initView inflates the layout, binds its seven children and sends each styled
 * XML attribute through the public setters, so construction and later updates share one code path.
 * The amount and the unknowNum value are parsed as HTML, while the labels and the item count are
 * plain text. Only the two HTML setters ignore null. setBackgroundImage fetches the background
 * from a URL through the hosting activity's image loader and draws it with
 * ReceiptBackgroundImageTarget.
 */
package it.galrivex.mobile.storeservices.prestospesa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.resources.R;

public class ItemReceipt extends ConstraintLayout {
	private ImageView backgroundImage;
	private TextView amountLabel;
	private TextView itemLabel;
	private TextView unknowLabel;
	private TextView amount;
	private TextView itemNum;
	private TextView unknowNum;

	// Image loader target drawing into the background image
	public static class ReceiptBackgroundImageTarget extends ImageViewTarget {
		public ReceiptBackgroundImageTarget(ItemReceipt receipt) {
			// Captures backgroundImage when constructed, so build it only from a fully constructed
			// ItemReceipt.
			super(receipt.backgroundImage);
		}
	}

	public ItemReceipt(Context context) {
		this(context, null);
	}

	public ItemReceipt(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemReceipt(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr);
	}


	private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
		LayoutInflater.from(context).inflate(R.layout.item_receipt, this);

		amountLabel = (TextView)findViewById(R.id.amount_label);
		itemLabel = (TextView)findViewById(R.id.item_label);
		unknowLabel = (TextView)findViewById(R.id.unknow_label);
		amount = (TextView)findViewById(R.id.amount);
		itemNum = (TextView)findViewById(R.id.item_num);
		unknowNum = (TextView)findViewById(R.id.unknow_num);
		backgroundImage = (ImageView)findViewById(R.id.background_image);

		// Reads the XML attributes first, then the theme attribute given as defStyleAttr, with no
		// default style resource.
		TypedArray priceAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ItemReceipt, defStyleAttr, 0);

		try {

			// getString returns null for an unset attribute. The plain label setters pass that
			// null to setText, which shows empty text, while setAmount and setUnknowNum keep the
			// layout's text instead.
			String tmpStr = priceAttributes.getString(R.styleable.ItemReceipt_itemReceiptAmountLabel);
			setAmountLabel(tmpStr);

			tmpStr = priceAttributes.getString(R.styleable.ItemReceipt_itemReceiptAmount);
			setAmount(tmpStr);

			tmpStr = priceAttributes.getString(R.styleable.ItemReceipt_itemReceiptUnknowLabel);
			setUnknowLabel(tmpStr);

			tmpStr = priceAttributes.getString(R.styleable.ItemReceipt_itemReceiptUnknowNum);
			setUnknowNum(tmpStr);

			tmpStr = priceAttributes.getString(R.styleable.ItemReceipt_itemReceiptItemLabel);
			setItemLabel(tmpStr);

			tmpStr = priceAttributes.getString(R.styleable.ItemReceipt_itemReceiptItemNum);
			setItemNum(tmpStr);

		} finally {
			// for reuse
			priceAttributes.recycle();

		}
	}

	public void setAmount(String amount) {
		if (amount != null) {
			// Html.fromHtml turns markup into styled text; for example "<b>12,50</b>" shows the
			// figure in bold.
			this.amount.setText(Html.fromHtml(amount));
		}
	}
	public void setAmountLabel(String amountLabel) {
		this.amountLabel.setText(amountLabel);
	}


	public void setBackgroundImage(String backgroundImageUrl) {
		// The view must be created with a CommonBaseActivity as its context. Any other context
		// makes this cast throw ClassCastException.
		CommonBaseActivity cba = (CommonBaseActivity) getContext();
		// Every ItemReceipt uses the same task key, made from the class name plus a fixed suffix.
		// Each call creates a new target bound to this view's background image.
		cba.getImageLoader().load(backgroundImageUrl, ItemReceipt.class.getName() + "__IMG_TASK").into(new ReceiptBackgroundImageTarget(this));
	}

	public void setItemLabel(String itemLabel) {
		this.itemLabel.setText(itemLabel);
	}
	public void setItemNum(String itemNum) {
		this.itemNum.setText(itemNum);
	}
	public void setUnknowLabel(String unknowLabel) {
		this.unknowLabel.setText(unknowLabel);
	}
	public void setUnknowNum(String unknowNum) {
		if (unknowNum != null) {
			// Parsed as HTML like the amount. Null keeps the current text.
			this.unknowNum.setText(Html.fromHtml(unknowNum));
		}
	}

}
