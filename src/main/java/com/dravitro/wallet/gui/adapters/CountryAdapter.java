/*
 * Backs a country spinner from the CountryUtils country list and shows country names both in the
 * closed spinner and in its drop-down. getItem returns the country code for a position, and
 * getPosition maps a code back to a position, so a screen can preselect and read the choice by
 * code. Each position also serves as its item id.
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

public class CountryAdapter extends BaseAdapter {
    /**
     * Loaded once when the class is initialized and shared by every instance. Positions in all the
     * other methods index into this list.
     */
    private static final ArrayList<CountryUtils.Country> countries = CountryUtils.getCountries();
    private final Context mContext;

    public CountryAdapter(Context context) {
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
        ViewHolder holder = null;
        // The drop-down row uses the platform spinner layout, and the holder caches its text1 view
        // so recycled rows skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            holder = new ViewHolder();
            holder.tvLabel = convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //Set text for TextView
        CountryUtils.Country country = countries.get(position);
        holder.tvLabel.setText(String.format(country.getName()));

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The closed spinner uses the app's own row layout, so it is inflated separately from the
        // drop-down row.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_item_simple, parent, false);
            holder = new ViewHolder();
            holder.tvLabel = convertView.findViewById(R.id.text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //Set text for TextView
        CountryUtils.Country country = countries.get(position);
        holder.tvLabel.setText(country.getName());

        return convertView;
    }

    /**
     * Returns -1 when the resolved country is not in the list, as ArrayList.indexOf does. The
     * match relies on Country equality.
     */
    public int getPosition(String countryCode) {
        return countries.indexOf(CountryUtils.countryFromCode(countryCode));
    }

    private static class ViewHolder {
        TextView tvLabel;
    }
}
