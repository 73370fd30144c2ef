/*
 * Disables the offline panel for this activity and, on every resume, registers a
 * ChronometerFactory under the node name "chronometer" in the activity's component registry.
 */
package it.galrivex.mobile.profile.chronometer;

import android.os.Bundle;
import android.os.PersistableBundle;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;

public class ChronometerActivity extends GalrivexCommonBaseActivity {
  @Override
  public boolean shouldShowOfflinePanel() {
    return false;
  }

  private void addOfflinePanel() {
    ComponentRegistry compRegistry = getComponentRegistry();
    compRegistry.register("chronometer", new it.galrivex.mobile.profile.chronometer.factory.ChronometerFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
    super.onCreate(savedInstanceState, persistentState);
  }

  @Override
  protected void onResume() {
      super.onResume();
      // Registration comes after super.onResume, so it is redone on each resume rather than once
      // in onCreate.
      addOfflinePanel();
  }

}
