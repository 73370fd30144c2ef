/*
 * Gives callers access to an ApplicationComponent through one getter.
 */
package app.binding;

import component.ApplicationComponent;

public interface ApplicationComponentProvider {

    ApplicationComponent getComponent();

}
