/*
 * Parses a view's ViewAnnotation with ViewAnnotationParser and returns its online expression as
 * the view's key, or null when the parser returns no annotation.
 */
package it.galrivex.mobile.commonassets.util;

import android.view.View;

import app.model.ViewAnnotation;

public class ViewBindingHelper
{

    public static String getViewKey(final View view)
    {
        final ViewAnnotation annotation = getViewTag(view);
        return annotation != null ? annotation.getOnlineExpression() : null;
    }

    public static ViewAnnotation getViewTag(final View view)
    {
        return ViewAnnotation.ViewAnnotationParser.parse(view);
    }
}
