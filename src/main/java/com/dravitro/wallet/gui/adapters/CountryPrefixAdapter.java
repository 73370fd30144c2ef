/*
 * Backs a dialing-prefix spinner from the shared CountryUtils country list. The drop-down shows
 * each country name with its prefix, while the closed spinner shows only the prefix. getItem
 * returns the country code for a position, and getPosition turns a code back into a position.
 */
package com.dravitro.wallet.gui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.utils.data.CountryUtils;
import com.dravitro.wallet.gui.R;

import java.util.ArrayList;

public class CountryPrefixAdapter extends BaseAdapter {
    /**
     * Loaded once at class initialization and shared by every instance. Its indexes are the
     * positions used by getItem, both views and getPosition.
     */
    private static final ArrayList<CountryUtils.Country> countries = CountryUtils.getCountries();
    private final Context mContext;

    public CountryPrefixAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position).getCode();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            holder = new ViewHolder();
            holder.tvLabel = convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //Set text for TextView
        CountryUtils.Country country = countries.get(position);
        int prefix = country.getPrefix();
        String name = country.getName();
        // For a name of Chile and a prefix of 56, the row reads "Chile (+56)".
        holder.tvLabel.setText(String.format("%s (+%d)", name, prefix));

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is used here, so the text view is looked up on every bind for both new and
        // recycled rows.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_item_simple, parent, false);
        }

        TextView textView = convertView.findViewById(R.id.text_view);

        //Set text for TextView
        CountryUtils.Country country = countries.get(position);
        // Only the prefix is shown when the spinner is closed, so a prefix of 56 shows as "+56".
        textView.setText(String.format("+%d", country.getPrefix()));

        return convertView;
    }

    /**
     * Returns -1 when the resolved country is not in the list, following ArrayList.indexOf and
     * Country equality.
     */
    public int getPosition(String countryCode) {
        return countries.indexOf(CountryUtils.countryFromCode(countryCode));
    }

    static class ViewHolder {
        TextView tvLabel;
    }
}
