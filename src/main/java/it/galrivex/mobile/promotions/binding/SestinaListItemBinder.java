package it.galrivex.mobile.promotions.binding;

/**
 * Binds a row of a sestina's (the discounts of one's choice) list, as any promotions' row.
 */
public class SestinaListItemBinder extends ListItemBinder {

    public SestinaListItemBinder(String sirenClass, String listPath, String sirenRel, boolean sestinaStatus) {
        super(sirenClass, listPath, sirenRel, sestinaStatus);
    }
}
