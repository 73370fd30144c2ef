package app.screens;

/**
 * Sets the injected fields of the self-scan screens ({@link ContentFragment}); the fragment
 * component implements it.
 */
public interface ContentFragmentInjector {
    void inject(ContentFragment fragment);
}
