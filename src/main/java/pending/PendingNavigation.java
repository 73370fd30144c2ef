package pending;

/**
 * A navigation response waiting to be dispatched: its request and the entity it brought.
 */
public final class PendingNavigation {

    public final Object request;
    public final Object entity;

    private PendingNavigation(Object request, Object entity) {
        this.request = request;
        this.entity = entity;
    }

    public static PendingNavigation of(Object request, Object entity) {
        return new PendingNavigation(request, entity);
    }
}
