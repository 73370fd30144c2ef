/*
 * Extends the shared default binding module with the app's context, dialog builder and style
 * sheet, each given once at construction and kept in a final field.
 */
package it.galrivex.mobile.appuni.binding;

import it.galrivex.mobile.appuni.AppContext;
import it.galrivex.mobile.commonassets.binding.DefaultDataBindingModule;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.util.DialogBuilder;

/**
 * The app's own bindings, made with the app's dialog builder and style sheet.
 */
public class AppDataBindingModule extends DefaultDataBindingModule {

    private final AppContext appContext;
    private final DialogBuilder dialogBuilder;
    private final StyleSheet styleSheet;

    /**
     * None of the three arguments is checked for null; each is stored as given.
     */
    public AppDataBindingModule(AppContext appContext, DialogBuilder dialogBuilder, StyleSheet styleSheet) {
        this.appContext = appContext;
        this.dialogBuilder = dialogBuilder;
        this.styleSheet = styleSheet;
    }
}
