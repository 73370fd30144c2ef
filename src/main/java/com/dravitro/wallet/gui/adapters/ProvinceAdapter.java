/*
 * Fills a spinner with province entries parsed from a built-in list of code and name pairs. The
 * closed spinner shows only the code, while the dropdown shows "name (code)". getItem returns the
 * code string, and getPosition maps a code back to its row through a map keyed by code. Both
 * collections are static, so each new instance rebuilds them and replaces the data that all
 * instances see.
 */
package com.dravitro.wallet.gui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.wallet.gui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class ProvinceAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The order of the source string is the display order.
     */
    private static ArrayList<Province> provinces;
    /**
     * Keyed by code; a duplicate code would replace the earlier map entry while the list kept both
     * entries.
     */
    private static HashMap<String,Province> provincesIndex;

    public ProvinceAdapter(Context mContext) {
        this.mContext = mContext;

        provinces = new ArrayList<>();
        provincesIndex = new HashMap<>();

        // Entries are separated by "|", and each entry holds a code and a name separated by ",".
        String tmp = "AG,Agrigento|AL,Alessandria|AN,Ancona|AO,Aosta|AR,Arezzo|AP,Ascoli Piceno|AT,Asti|AV,Avellino|BA,Bari|BL,Belluno|" +
            "BN,Benevento|BG,Bergamo|BI,Biella|BO,Bologna|BZ,Bolzano|BS,Brescia|BR,Brindisi|CA,Cagliari|CL,Caltanissetta|CB,Campobasso" +
            "|CE,Caserta|CT,Catania|CZ,Catanzaro|CH,Chieti|CO,Como|CS,Cosenza|CR,Cremona|KR,Crotone|CN,Cuneo|EN,Enna|FE,Ferrara|" +
            "FI,Firenze|FG,Foggia|FO,Forli'-Cesena|FR,Frosinone|GE,Genova|GO,Gorizia|GR,Grosseto|IM,Imperia|IS,Isernia|SP,La Spezia" +
            "|AQ,L'Aquila|LT,Latina|LE,Lecce|LC,Lecco|LI,Livorno|LO,Lodi|LU,Lucca|MB,Monza e della Brianza|MC,Macerata|MN,Mantova|MS,Massa-Carrara" +
            "|MT,Matera|ME,Messina|MI,Milano|MO,Modena|NA,Napoli|NO,Novara|NU,Nuoro|OR,Oristano|PD,Padova|PA,Palermo|PR,Parma|PV,Pavia" +
            "|PG,Perugia|PS,Pesaro e Urbino|PE,Pescara|PC,Piacenza|PI,Pisa|PT,Pistoia|PN,Pordenone|PZ,Potenza|PO,Prato|RG,Ragusa" +
            "|RA,Ravenna|RC,Reggio di Calabria|RE,Reggio nell'Emilia|RI,Rieti|RN,Rimini|RM,Roma|RO,Rovigo|SA,Salerno|SS,Sassari|SV," +
            "Savona|SI,Siena|SR,Siracusa|SO,Sondrio|TA,Taranto|TE,Teramo|TR,Terni|TO,Torino|TP,Trapani|TN,Trento|TV,Treviso|TS,Trieste" +
            "|UD,Udine|VA,Varese|VE,Venezia|VB,Verbano-Cusio-Ossola|VC,Vercelli|VR,Verona|VV,Vibo Valentia|VI,Vicenza|VT,Viterbo";
        // split takes a regular expression, and a bare "|" matches the empty string and would
        // split between every character, so the separator is quoted.
        String[] provArray = tmp.split(Pattern.quote("|"));

        for (int i = 0; i < provArray.length; i++) {
            final String[] prov = provArray[i].split(Pattern.quote(","));
            final String code = prov[0];
            final String name = prov[1];
            // Both branches create and register the province in the same way, so every entry ends
            // up in both the list and the map.
            if(i > 100) {
                Province province = new Province(code, name);
                provinces.add(province);
                provincesIndex.put(code, province);
            }
            else {
                Province province = new Province(code, name);
                provinces.add(province);
                provincesIndex.put(code, province);
            }
        }
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the province code rather than the Province object, so a spinner's selected item
        // is a String.
        return provinces.get(position).getCode();
    }

    public int getPosition(String code) {
        // An unknown code maps to null, and indexOf(null) returns -1 because the list holds no
        // null entries.
        return provinces.indexOf(provincesIndex.get(code));
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, since the list has no other key.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            holder = new ViewHolder();
            holder.tvLabel = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Province item = provinces.get(position);
        // Example: code "RM" with name "Roma" is shown as "Roma (RM)".
        final String stateCell = String.format(item.getName() + " (" + item.getCode() + ")");
        holder.tvLabel.setText(stateCell);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_item_simple, parent, false);
            holder = new ViewHolder();
            holder.tvLabel = (TextView) convertView.findViewById(R.id.text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Province item = provinces.get(position);
        // The closed spinner shows only the code, for example "RM".
        holder.tvLabel.setText(item.getCode());

        return convertView;
    }

    /**
     * A non-static inner class with a private constructor, so only the enclosing adapter creates
     * provinces.
     */
    public class Province {
        private final String code;
        private final String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        private Province(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    private static class ViewHolder {
        TextView tvLabel;
    }
}
