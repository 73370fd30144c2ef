/*
 * Checked exception that SirenNavigator's handleResult throws when a response cannot become a view
 * update.
 */
package app.navigation;

public class NavigationException extends Exception {

    public NavigationException(String detailMessage) {
        super(detailMessage);
    }

    public NavigationException(String description, Throwable throwable) {
        super(description, throwable);
    }
}
