/*
 * Activity that, on each resume, registers a StarWarsMainFragment factory in its component
 * registry under the key swRollinzContest, and reports no error messages to validate.
 */
package it.galrivex.mobile.profile.starwars;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;

public class StarWarsActivity extends GalrivexCommonBaseActivity {


    private void addOfflinePanel() {
        getComponentRegistry().register("swRollinzContest", new StarWarsMainFragment.Factory());
    }


    @Override
    protected void onResume() {
        super.onResume();
        addOfflinePanel();
    }

    public boolean validateErrorMessages() {
        return false;
    }
}
