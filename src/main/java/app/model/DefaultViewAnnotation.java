/*
 * Immutable ViewAnnotation that returns the values fixed at construction. Its nested builder
 * collects them through chained setters, starts visibility at View.VISIBLE, and always produces an
 * enabled annotation.
 */
package app.model;

import android.view.View;

import java.util.Collections;
import java.util.Map;

public class DefaultViewAnnotation implements ViewAnnotation {
    private final String onlineExpression;
    private final int onlineVisibility;
    private final boolean enabled;
    private final View view;
    private final Map<String, ?> data;

    public DefaultViewAnnotation(String onlineExpression, int onlineVisibility, boolean enabled, View view, Map<String, ?> data) {
        this.onlineExpression = onlineExpression;
        this.onlineVisibility = onlineVisibility;
        this.enabled = enabled;
        this.view = view;
        // A null map is replaced by an empty one, so getData never returns null.
        this.data = data != null ? data : Collections.<String, Object>emptyMap();
    }

    @Override
    public String getOnlineExpression() {
        return onlineExpression;
    }

    @Override
    public int getOnlineVisibility() {
        return onlineVisibility;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Map<String, ?> getData() {
        return data;
    }

    public static final class ViewAnnotationBuilder {
        private String onlineExpression;
        /**
         * Used when setOnlineVisibility is never called.
         */
        private int onlineVisibility = View.VISIBLE;
        private View view;
        private Map<String, ?> data;

        public static ViewAnnotationBuilder builder() {
            return new ViewAnnotationBuilder();
        }

        public ViewAnnotationBuilder setOnlineExpression(String onlineExpression) {
            this.onlineExpression = onlineExpression;
            return this;
        }

        public ViewAnnotationBuilder setOnlineVisibility(int onlineVisibility) {
            this.onlineVisibility = onlineVisibility;
            return this;
        }

        public ViewAnnotationBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public ViewAnnotationBuilder setData(Map<String, ?> data) {
            this.data = data;
            return this;
        }

        public DefaultViewAnnotation build() {
            // enabled is always true here. Only the public constructor can create a disabled
            // annotation.
            return new DefaultViewAnnotation(onlineExpression, onlineVisibility, true, view, data);
        }
    }
}
