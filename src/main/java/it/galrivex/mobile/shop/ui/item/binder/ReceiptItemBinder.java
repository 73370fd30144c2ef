package it.galrivex.mobile.shop.ui.item.binder;

import android.view.View;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.storeservices.prestospesa.widget.ItemReceipt;

import java.util.Map;

/**
 * Binds the receipt entity ("itemReceipt") into its row: the amount, the pieces and the unknown
 * articles with their labels (the keys that the receipt's entity carries), and its background image.
 */
public class ReceiptItemBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        ItemReceipt receipt = (ItemReceipt) view;
        Map<String, String> properties = entity.getPropertiesAsMap();
        receipt.setAmountLabel(properties.get("amountLabel"));
        receipt.setAmount(properties.get("amount"));
        receipt.setItemLabel(properties.get("piecesLabel"));
        receipt.setItemNum(properties.get("piecesBadge"));
        receipt.setUnknowLabel(properties.get("unknowArtLable"));
        receipt.setUnknowNum(properties.get("unknowArt"));
        if (properties.get("imageBg") != null) {
            receipt.setBackgroundImage(properties.get("imageBg"));
        }
    }
}
