/*
 * Declares a factory that turns a ViewParams into a CommonBaseFragment2, plus the read-only
 * parameter type it consumes. The nested ViewParamsBuilder adds typed setters to
 * ViewParamsImpl.Builder. These write fixed keys ("qualifiedName", "clearBackstack",
 * "hasNextState", "href", "queryParameters") into the builder's params map. Those values therefore
 * reach the fragment only through getParams, not through dedicated getters.
 */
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

        class ViewParamsBuilder extends ViewParamsImpl.Builder
        {
            /**
             * Wraps setTitle, which returns Builder, so that chaining continues with the typed
             * setters of this class.
             */
            public ViewParamsBuilder title(String title)
            {
                setTitle(title);
                return this;
            }

            public ViewParamsBuilder qualifiedName(String qualifiedName)
            {
                params.put("qualifiedName", qualifiedName);
                return this;
            }

            public ViewParamsBuilder clearBackstack(Boolean clearBackstack)
            {
                params.put("clearBackstack", clearBackstack);
                return this;
            }

            public ViewParamsBuilder hasNextState(boolean hasNextState)
            {
                // The primitive is boxed, so the map always holds a non-null Boolean here.
                params.put("hasNextState", hasNextState);
                return this;
            }

            public ViewParamsBuilder href(String href)
            {
                params.put("href", href);
                return this;
            }

            public ViewParamsBuilder queryParameters(Map queryParameters)
            {
                params.put("queryParameters", queryParameters);
                return this;
            }
        }
    }
}
