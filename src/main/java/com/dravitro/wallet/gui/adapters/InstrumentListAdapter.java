/*
 * Lists payment instruments and lets the user select one, or several in multiple mode, against a
 * target amount. Each selection change recomputes how much of that amount is left uncovered by the
 * selected instruments that carry their own amount. That remainder decides whether more rows may
 * be added and whether unselected rows are drawn as enabled or disabled. getView draws type
 * headers, amounts, logos and selection state from the shared selection list.
 */
package com.dravitro.wallet.gui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.utils.data.CurrencyUtils;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.domain.InstrumentWithAmount;
import com.dravitro.wallet.gui.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class InstrumentListAdapter extends ArrayAdapter<Instrument> {

    /**
     * The target amount never changes; amountLeft is always recomputed from it.
     */
    private final BigDecimal amount;
    private final boolean multiple;
    private final boolean showHeader;
    /**
     * Membership uses equals through ArrayList.contains, so an instrument counts as selected when
     * it equals one in this list.
     */
    private final ArrayList<Instrument> selectedInstruments = new ArrayList<>();

    private BigDecimal amountLeft;

    /**
     * Starts true and changes only in updateAmountLeft, so every row is selectable until the first
     * selection change.
     */
    private boolean canSelect = true;

    private final LayoutInflater inflater;

    public InstrumentListAdapter(Context context, List<Instrument> instruments, BigDecimal amount, boolean multiple, boolean showHeader) {
        super(context, 0, instruments);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.amount = amount;
        this.amountLeft = amount;
        this.multiple = multiple;
        this.showHeader = showHeader;
    }

    /**
     * Subtracts the amount of each selected InstrumentWithAmount from the target, then clamps the
     * result at zero. Example: a target of 50 with selected amounts 20 and 40 gives -10, which is
     * clamped to 0, so canSelect becomes false. With only 20 selected, 30 is left and selection
     * stays open. Instruments without an amount never reduce the remainder.
     */
    private void updateAmountLeft() {
        amountLeft = amount;
        for (Instrument i : selectedInstruments) {
            if (i instanceof InstrumentWithAmount) {
                BigDecimal a = ((InstrumentWithAmount) i).getAmount();
                amountLeft = amountLeft.subtract(a);
            }
        }
        amountLeft = amountLeft.max(new BigDecimal(0));
        canSelect = amountLeft.signum() > 0;
    }

    public boolean canSelect() {
        return canSelect;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Each row is inflated once and its child views are cached in a ViewHolder tag, so
            // recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.list_item_instrument_pay, null);
            convertView.setBackgroundColor(convertView.getResources().getColor(android.R.color.transparent));
            viewHolder = new ViewHolder();
            viewHolder.tvCellHeader = (TextView) convertView.findViewById(R.id.cell_header);
            viewHolder.llDetailContainer = (LinearLayout) convertView.findViewById(R.id.detail_container);
            viewHolder.tvAlias = (TextView) convertView.findViewById(R.id.label_alias);
            viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.label_amount);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.image_icon);
            viewHolder.llContent = (LinearLayout) convertView.findViewById(R.id.layout_content);
            viewHolder.ivSelected = (ImageView) convertView.findViewById(R.id.image_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Instrument instrument = getItem(position);

        //check if header should be shown. Headers are only shown if they are sorted by type
        boolean showHeaderInPos = showHeader;
        // A header appears at position 0 and at each row whose runtime class differs from the row
        // above. Rows of two classes that alternate would each get a header every time.
        if (showHeaderInPos && position != 0) {
            Instrument prevInstrument = getItem(position - 1);
            showHeaderInPos = !instrument.getClass().equals(prevInstrument.getClass());
        }

        viewHolder.tvCellHeader.setText(instrument.getTypeName());
        viewHolder.tvCellHeader.setVisibility(showHeaderInPos ? View.VISIBLE : View.GONE);

        viewHolder.llDetailContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        viewHolder.tvAlias.setText(instrument.getAlias());

        //change text colors if item selected
        if (selectedInstruments.contains(instrument)) {
            viewHolder.tvAlias.setTextColor(getContext().getResources().getColor(R.color.spk_brand));
            viewHolder.tvAmount.setTextColor(getContext().getResources().getColor(R.color.spk_brand));
        } else {
            viewHolder.tvAlias.setTextColor(getContext().getResources().getColor(R.color.spk_gray_text));
            viewHolder.tvAmount.setTextColor(getContext().getResources().getColor(R.color.spk_gray_text));
        }

        //set amount if instrument has any
        if (instrument instanceof InstrumentWithAmount) {
            InstrumentWithAmount i = (InstrumentWithAmount) instrument;
            BigDecimal amount = i.getAmount();
            Currency currency = i.getCurrency();
            String strAmount = CurrencyUtils.formatAmount(amount, currency).getFullAmount();
            viewHolder.tvAmount.setText(strAmount);
            viewHolder.tvAmount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvAmount.setVisibility(View.GONE);
        }

        // Non-card rows cancel any pending Picasso load on the recycled ImageView before clearing
        // it, so a logo requested for an earlier card row cannot land on this row later.
        if (instrument instanceof CreditCard) {
            String logoUrl = ((CreditCard)instrument).getTypeLogoUrl();
            RequestCreator creator = Picasso.get().load(logoUrl);
            // The neutral card image shows while the logo loads and replaces any logo that fails
            // to load.
            creator.placeholder(R.drawable.cc_neutral_credit_card);
            creator.error(R.drawable.cc_neutral_credit_card);
            creator.into(viewHolder.ivIcon);
        } else {
            Picasso.get().cancelRequest(viewHolder.ivIcon);
            viewHolder.ivIcon.setImageDrawable(null);
        }


        if (selectedInstruments.contains(instrument)) {
            viewHolder.llContent.setBackgroundResource(R.drawable.background_selector_list_item_selected);
            viewHolder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivSelected.setVisibility(View.INVISIBLE);
            // Unselected rows look disabled once the remaining amount reaches zero, which matches
            // setSelectedPosition refusing new rows in multiple mode.
            if (canSelect) {
                viewHolder.llContent.setBackgroundResource(R.drawable.background_selector_list_item_unselected);
            } else {
                viewHolder.llContent.setBackgroundResource(R.drawable.background_selector_list_item_disabled);
            }
        }

        return convertView;
    }

    public BigDecimal getAmountLeft() {
        return amountLeft;
    }

    /**
     * Returns the live list, not a copy, and changes made through it skip updateAmountLeft.
     */
    public ArrayList<Instrument> getSelectedInstruments() {
        return selectedInstruments;
    }

    /**
     * Tapping a selected row always deselects it. In single mode a new row replaces the
     * selection; in multiple mode selecting a new row only succeeds while canSelect is true.
     * The amount left is recomputed either way.
     */
    public void setSelectedPosition(int position) {
        // Neither this method nor updateAmountLeft notifies the adapter, so the caller must call
        // notifyDataSetChanged to redraw colors and backgrounds.
        Instrument accountToCheck = getItem(position);
        if (selectedInstruments.contains(accountToCheck)) {
            selectedInstruments.remove(accountToCheck);
        } else if (!multiple) {
            selectedInstruments.clear();
            selectedInstruments.add(accountToCheck);
        } else if (canSelect) {
            selectedInstruments.add(accountToCheck);
        }
        updateAmountLeft();
    }

    /**
     * Cached child views of one row, attached to that row as its tag.
     */
    static class ViewHolder {
        TextView tvCellHeader;
        LinearLayout llDetailContainer;
        TextView tvAlias;
        TextView tvAmount;
        ImageView ivSelected;
        ImageView ivIcon;
        LinearLayout llContent;
    }
}
