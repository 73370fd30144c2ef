package app.res;

import it.galrivex.mobile.R;

/**
 * Resource ids as plain, non-final ints, named as the code reads them.
 */
public abstract class ResourceLayouts {
    public static int view_profile_contact_input = R.layout.view_profile_contact_input;
    public static int footercontainer = R.layout.footercontainer;
    public static int attachedicon = R.layout.attachedicon;
    public static int attacheditem = R.layout.attacheditem;
    public static int view_profile_pin_input = R.layout.view_profile_pin_input;
    public static int attachedicon2 = R.layout.attachedicon2;
}
