package cancellation;

/**
 * A running task that can be cancelled; tasks are found again by their tag.
 */
public interface Cancelable {

    void cancel();

    String getTag();

    boolean isCancelled();
}
