/*
 * Host contract that joins ScreenHost and ActionHost with accessors for the fragment, navigator,
 * data source and repository.
 */
package u7;

import data.DataSource;
import data.Repository;
import host.ActionHost;
import host.ScreenHost;
import navigation.Navigator;

public interface DataHost extends ScreenHost, ActionHost {
    HostFragment getFragment();
    Navigator getNavigator();
    DataSource getDataSource();
    Repository getRepository();

}
