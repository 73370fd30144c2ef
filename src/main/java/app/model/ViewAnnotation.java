package app.model;

import android.view.View;

import java.util.Map;

/**
 * One annotated sub-view: the Siren path expression that fills it, the visibility it takes when the
 * expression matches nothing, and whether a match binds the matched node into it.
 */
public interface ViewAnnotation {
    String getOnlineExpression();

    int getOnlineVisibility();

    boolean isEnabled();

    View getView();

    Map<String, ?> getData();

    /**
     * Reads the annotation that a layout gives a view through its tag: the tag is the expression.
     */
    final class ViewAnnotationParser {
        private ViewAnnotationParser() {
        }

        public static ViewAnnotation parse(View view) {
            Object tag = view != null ? view.getTag() : null;
            if (!(tag instanceof String) || ((String) tag).isEmpty()) {
                return null;
            }
            return DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                    .setOnlineExpression((String) tag)
                    .setOnlineVisibility(view.getVisibility())
                    .setView(view)
                    .build();
        }
    }
}
