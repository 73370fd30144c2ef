/*
 * Hosts the contest screens: on every resume it registers six fragment factories under contest
 * node names, with contestReservation and contestPrix both served by a
 * PlaceholderDetailFragment.Factory built from the registry itself. An intent whose
 * SIREN_CLASS_KEY extra is contestReservation counts as a deep link. Navigating to a root entity
 * with that node name first pushes a contest back stack entry for the current link, and only then
 * does the base navigation run.
 */
package it.galrivex.mobile.profile.contest;

import android.content.Intent;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;

import java.util.Map;

public class ContestActivity extends GalrivexCommonBaseActivity {

  @Override
  public boolean shouldShowOfflinePanel() {
    return false;
  }

  @Override
  protected boolean isDeepLinkIntent(Intent intent) {
    // A missing extra gives null, and equalsIgnoreCase(null) returns false, so such an intent is
    // not a deep link; the match itself ignores case.
    String idIntent = intent.getStringExtra("SIREN_CLASS_KEY");
    return "contestReservation".equalsIgnoreCase(idIntent);
  }

  /**
   * The node names registered here are the names that isDeepLinkIntent and navigateTo compare
   * against. Runs on every resume.
   */
  private void addOfflinePanel(){
    ComponentRegistry compRegistry = getComponentRegistry();
    compRegistry.register("contest", new ContestMainFragment.MainFactory());
    compRegistry.register("contestReservation", new PlaceholderDetailFragment.Factory(compRegistry));
    compRegistry.register("contestPrix", new PlaceholderDetailFragment.Factory(compRegistry));
    compRegistry.register("contestWinner", new ContestWinnerFragment.WinnerFactory());
    compRegistry.register("contestLoser", new ContestLooserFragment.LooserFactory());
    compRegistry.register("contestBroken", new ContestBrokenFragment.RestartFactory());
  }

  @Override
  public void navigateTo(INavigableEntity entity, Map<String, Object> bag, boolean addToBackStack, ISirenEntity rootEntity, boolean reportAnalytics){
    // rootEntity must be non-null; its node name, not that of entity, decides whether the extra
    // back stack entry is added.
    String entityName = rootEntity.getNodeName();

    if ("contestReservation".equalsIgnoreCase(entityName)) {
      addBackStackEntry("contest", getCurrentLink().getHref());
    }

    super.navigateTo(entity, bag, addToBackStack, rootEntity, reportAnalytics);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onResume() {
      super.onResume();
      addOfflinePanel();
  }
}
