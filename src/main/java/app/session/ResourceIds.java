package app.session;

/**
 * Collects identifiers of application's resources.
 *
 */
public abstract class ResourceIds {

    /**
     * Default resource identifier
     */
    public static int DEFAULT_RESOURCE_ID = 2131230862;

}
