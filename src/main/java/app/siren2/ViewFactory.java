package app.siren2;

import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment2;

import java.util.Map;

public interface ViewFactory
{
    CommonBaseFragment2 createView(ViewParams params);

    interface ViewParams
    {
        Boolean getEnabled();
        boolean isVisible();
        String getTitle();
        Map getParams();
        String getLabel();
        String getSubtitle();

        /**
         * Adds nothing. putParams returns this type, so chains that use putParams must start from
         * an instance of it.
         */
        class ViewParamsBuilder extends ViewParamsImpl.Builder
        {

        }
    }
}
