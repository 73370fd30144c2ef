/*
 * Drives fragment navigation for a BaseSirenActivity that has a master container, an optional
 * detail container, a content view for modal and full-screen fragments, and dialog fragments shown
 * outside any container. Fragments placed on the back stack go through showFragment. It replaces
 * the fragment in its container, names the back stack entry with a key, and appends the container
 * id to fragmentAreas and the parent id to fragmentParentIds, so both lists run parallel to the
 * FragmentManager back stack. openFragment classifies a link and entity as dialog, master, detail,
 * popup or modal and routes to the matching open method. popBackstackTo, popModalFragment and
 * onPause trim the two lists back to the remaining entries and release bindings of parent ids no
 * longer referenced, while the markers and taggedFragment remember entry names to return to across
 * saveState and restoreState.
 */
package it.galrivex.mobile.commonassets.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.galrivex.mobile.commonassets.AccessibilityHelper;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment2;
import it.galrivex.mobile.commonassets.ui.fragment.DialogConfiguration;
import it.galrivex.mobile.commonassets.util.ChildrenUtils;
import it.galrivex.mobile.commonassets.util.EntityUtils;
import it.galrivex.mobile.commonassets.util.ParseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import logging.Logger2;
import app.navigation.ActivityTransition;
import app.navigation.DefaultActivityTransition;
import app.navigation.FragmentTransition;
import app.navigation.NavigatorContract;
import app.siren2.ViewFactory;

public class MasterDetailFragmentNavigator implements SirenFragmentManager {

    /**
     * The injected Context is cast to BaseSirenActivity in the constructor, so any other Context
     * type fails there with a ClassCastException.
     */
    public BaseSirenActivity host;
    public final FragmentManager fragmentManager;
    public final FragmentTransition fragmentTransaction;
    public final ActivityTransition navigationActionHandler;

    /**
     * Container id of each back stack entry, oldest first, with the top at the end. It has no
     * initializer, so it stays null until onStop or restoreState assigns it, and most methods read
     * it without a null check.
     */
    public ArrayList<Integer> fragmentAreas;
    /**
     * Parent id of each entry, index-paired with fragmentAreas; popParentId uses it to decide when
     * bindings can be released.
     */
    public ArrayList<String> fragmentParentIds;
    /**
     * Name of the back stack entry where the current run of detail fragments began;
     * clearDetailState nulls it whenever popping leaves the detail area.
     */
    public String detailBackstackStartMarker;
    /**
     * Name of the back stack entry where the current run of modal fragments began; popBackStack
     * pops to it and clearModalState nulls it.
     */
    public String modalBackstackStartMarker;
    /**
     * Dialogs shown by showDialogFragment; dismissed ones are pruned lazily by findActiveDialog.
     */
    public ArrayList<CommonBaseFragment2> dialogFragments = new ArrayList<>();

    /**
     * Back stack entry name that isVisible pops back to; it is dropped by clearStaleTaggedFragment
     * once no entry with that name is left.
     */
    public String taggedFragment;

    @Inject
    public MasterDetailFragmentNavigator(
            final Context host,
            final FragmentTransition fragmentTransaction,
            final DefaultActivityTransition navigationActionHandler) {

        super();

        this.host = (BaseSirenActivity) host;
        this.fragmentManager = this.host.getSupportFragmentManager();
        this.fragmentTransaction = fragmentTransaction;
        this.navigationActionHandler = navigationActionHandler;
    }

    public boolean isDetailFragmentShown() {
        // Requires exactly two areas with the detail container first, e.g. [detail, master] in
        // landscape; a single detail entry or a deeper stack yields false.
        return host.hasDetailContainer() && host.isLandscape() && fragmentAreas.size() == 2 && fragmentAreas.get(0) == host.getDetailContainerId();
    }

    public boolean needsClearBackstack(final SirenLinkLike sirenLink, final SirenEntity node, final boolean clearBackstack) {

        // Popup actions always clear, whatever the caller passed as clearBackstack.
        return clearBackstack || SirenNavigationUtils.isPopupAction(node, sirenLink);
    }

    public String getFragmentTitle(final SirenEntity node) {

        // Defaults to the root node name; the node's own name is used only when a non-null
        // parent's class types include "fakeNavigation".
        String fragmentTitle = SirenNavigationUtils.getRootNodeName(node);
        SirenEntity parent = (SirenEntity) node.getParent();
        if (parent != null && parent.getClassType().contains("fakeNavigation")) {
            fragmentTitle = node.getNodeName();
        }

        return fragmentTitle;
    }

    public void popModalFragment() {

        host.sendDelayedMessage(true, true);

        // Nothing is popped when the stack is empty, but clearStaleTaggedFragment still runs.
        if (!this.fragmentAreas.isEmpty()) {

            int index = this.fragmentAreas.size() - 1;
            // Pops one modal entry. If that leaves no area, or a non-modal area on top, the whole
            // modal run ends: the stack pops to the modal start marker and the secondary view is
            // hidden. Example: [master, content, content] becomes [master, content] and stops
            // there; [master, content] becomes [master] and closes the modal layer.
            if (this.fragmentAreas.get(index) == host.getContentViewId()) {

                fragmentManager.popBackStack();
                fragmentAreas.remove(index);
                // Keeps fragmentParentIds paired with fragmentAreas after removing the top area.
                popParentId();

                if (this.fragmentAreas.isEmpty()) {
                    host.resetNavigationState();
                    popBackStack();
                    host.setSecondaryVisibility(View.GONE);
                    host.scheduleTitleUpdate("NOTIFY_MODAL_NAVIGATION_TERMINATION");

                } else if (this.fragmentAreas.get(this.fragmentAreas.size() - 1) != host.getContentViewId()) {
                    host.resetNavigationState();
                    popBackStack();
                    host.setSecondaryVisibility(View.GONE);
                    host.scheduleTitleUpdate("NOTIFY_MODAL_NAVIGATION_TERMINATION");
                }

            } else {
                // Top is not a modal, so nothing is popped; only the modal UI state is reset.
                host.resetNavigationState();
                host.setSecondaryVisibility(View.GONE);
                host.scheduleTitleUpdate("NOTIFY_MODAL_NAVIGATION_TERMINATION");
            }
        }

        // Pops may have removed the tagged entry, so the tag is dropped if its name is gone.
        clearStaleTaggedFragment();
    }

    public void openDetailFragment(
            final CommonBaseFragment2 fragment,
            final boolean addAction,
            final boolean showLoader) {

        if (host.hasDetailContainer()) {

            // In portrait only one pane is visible, so the detail pane replaces the master pane.
            if (!host.isLandscape()) {
                host.setMainVisibility(View.GONE);
                host.setDetailVisibility(View.VISIBLE);
            }
            host.refreshTopFragment();

            boolean clearBackstack = false;
            String backStack = null;
            String newBackstackMarker;
            // For a new action, any earlier detail run is popped up to and including its start
            // entry (backStack). The new entry is named after the current top fragment and becomes
            // the new start marker.
            if (addAction) {

                backStack = detailBackstackStartMarker;
                clearBackstack = backStack != null;
                newBackstackMarker = currentFragmentKey();
                detailBackstackStartMarker = newBackstackMarker;
            } else {

                // Without an action, the marker moves only when the top is not already a detail
                // area, so it keeps pointing at the start of an existing detail chain.
                newBackstackMarker = currentFragmentKey();
                if (getTopAreaId() != host.getDetailContainerId()) {
                    detailBackstackStartMarker = newBackstackMarker;
                }
            }

            showFragment(host.getDetailContainerId(), fragment, clearBackstack, backStack, true, newBackstackMarker, showLoader,
                    SirenNode.NavigationType.next);
            // showFragment may run popBackstackTo, which can reach clearDetailState and null the
            // marker, so it is restored after the call.
            if (addAction) {
                detailBackstackStartMarker = newBackstackMarker;
            }

        } else {

            Logger2.log("Cannot open fragment because the current main fragment is null or it is not master/detail enabled");
        }
    }

    public void openMasterFragment(
            final CommonBaseFragment2 fragment,
            final boolean addAction,
            final boolean showLoader) {

        // Portrait with a detail container: the master pane is made visible and the detail pane
        // hidden.
        if (host.hasDetailContainer() && !host.isLandscape()) {
            host.setMainVisibility(View.VISIBLE);
            host.setDetailVisibility(View.GONE);
        }

        // When clearing, showFragment pops with a null key, emptying the whole back stack, and the
        // new root entry is named "first". Otherwise the entry takes the key of the fragment it
        // covers.
        boolean clearBackstack = addAction || fragment.shouldClearBackstack();
        String backStack = clearBackstack ? "first" : currentFragmentKey();
        SirenNode.NavigationType navigationType = clearBackstack ? SirenNode.NavigationType.first : SirenNode.NavigationType.next;
        showFragment(host.getFragmentContainerId(), fragment, clearBackstack, null, true, backStack, showLoader, navigationType);
    }

    public void openFullScreenFragment(final CommonBaseFragment2 fragment, final boolean showLoader) {

        // Full screen is a modal at 1.0 of width and height.
        openModalFragment(fragment, showLoader, 1.0, 1.0);
    }

    public void openModalFragment(final CommonBaseFragment2 fragment,
            final boolean showLoader,
            final double width,
            final double height) {

        // The current top is hidden from accessibility before the modal covers it.
        notifyFragmentHidden();
        host.setFragmentScale(width, height);
        host.setSecondaryVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = host.getRootContentView().getLayoutParams();
        host.applyLayoutSize(layoutParams, host.isLandscape(), width, height);
        fragment.setDialogMode(true);

        // Modals never clear the back stack.
        boolean clearBackstack = false;
        String backstackMarker = currentFragmentKey();
        SirenNode.NavigationType navigationType = SirenNode.NavigationType.next;
        // Only the first modal over a non-modal area records the start marker and uses the modal
        // transition; nested modals use next.
        if (getTopAreaId() != host.getContentViewId()) {
            modalBackstackStartMarker = backstackMarker;
            navigationType = SirenNode.NavigationType.modal;
        }

        // Called before showFragment so the fragment being covered is notified while it is still
        // on top.
        host.getTopFragment().onModalOpened();
        showFragment(host.getContentViewId(), fragment, clearBackstack, null, true, backstackMarker, showLoader, navigationType);
    }

    public final int getTopAreaId() {

        // Returns 0 when no area is recorded; currentFragmentKey treats 0 as having no top
        // fragment.
        if (!fragmentAreas.isEmpty())
            return fragmentAreas.get(fragmentAreas.size() - 1);
        else
            return 0;
    }

    public final void showTopFragment() {
        // Falls back to the master container when no area is recorded.
        int fragmentContainerId = host.getFragmentContainerId();
        if (!fragmentAreas.isEmpty()) {
            fragmentContainerId = getTopAreaId();
        }
        Fragment top = host.getSupportFragmentManager().findFragmentById(fragmentContainerId);
        host.onFragmentVisible(fragmentContainerId, top);
    }

    public final void popParentId() {

        // Precondition: the list is non-empty, since remove(-1) throws. Bindings of the removed
        // parent id are released only when no earlier entry still uses it. Example: [a, b, a] pops
        // to [a, b], and a stays bound because index 0 still holds it.
        final int lastIndex = fragmentParentIds.size();
        String lastParentId = fragmentParentIds.remove(lastIndex - 1);

        if (lastParentId != null) {
            boolean shouldClean = true;
            for (int i = lastIndex - 2; i >= 0; i--) {
                if (lastParentId.equals(fragmentParentIds.get(i))) {
                    shouldClean = false;
                    break;
                }
            }
            if (shouldClean) {
                host.removeBindings(lastParentId);
            }
        }
    }

    public final void clearDetailState(final boolean showLoader) {

        // Leaving the detail area forgets its start marker and reapplies pane visibility;
        // showTopFragment runs only when showLoader is true.
        detailBackstackStartMarker = null;
        hideLoader();

        if (showLoader) {
            showTopFragment();
        }
    }

    public final void clearModalState(final boolean showLoader) {

        // Same as clearDetailState for the modal layer; the title update runs only when showLoader
        // is true.
        modalBackstackStartMarker = null;
        hideLoader();

        if (showLoader) {
            host.setFragmentTitle("CLEAR_DIALOG_NAVIGATION");
        }
    }

    /**
     * Forgets the tagged fragment when no back stack entry with its name is left.
     */
    public void clearStaleTaggedFragment() {
        if (taggedFragment != null) {
            final int count = fragmentManager.getBackStackEntryCount();
            boolean exist = false;
            // Scans from the newest entry down, stopping at the first case-insensitive name match.
            for (int i = count - 1; i >= 0 && exist == false; i--) {
                FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
                if (entry != null) {
                    String name = entry.getName();
                    exist = (taggedFragment.equalsIgnoreCase(name));
                }
            }
            if (!exist) {
                taggedFragment = null;
            }
        }
    }

    /**
     * Pops the whole back stack.
     */
    @Override
    public void onResume() {

        // Going through popBackstackTo(null) also clears both lists, the markers and parent
        // bindings, and removes the remaining master and detail fragments.
        popBackstackTo(null);
    }

    @Override
    public void onPause() {
        NavigatorContract navigator = host.getSirenNavigator();

        // All the back handling below runs only when cancelling the foreground navigation tag
        // reports true.
        if (navigator.cancelTag(host.getForegroundNavigationTag())) {
            host.getNavigationHelper().clearAll();
            navigator.cancelTag(host.getClassRefreshTag());
            navigator.cancelTag(host.getBackgroundNavigationTag());

            SirenNode.NavigationType navigationType;
            int actualTopArea = -1;

            // The top area is read only when more than one area exists, so a single modal entry is
            // not handled as a modal here.
            if (fragmentAreas.size() > 1)
                actualTopArea = fragmentAreas.get(fragmentAreas.size() - 1);
            final int fragmentMainId = host.getFragmentContainerId();

            if (actualTopArea == host.getContentViewId()) {
                popModalFragment();
            } else {
                // Landscape two-pane with detail first: back finishes the activity.
                if (isDetailFragmentShown()) {
                    host.finish();
                } else {
                    host.sendDelayedMessage(true, true);

                    int topAreaId = fragmentMainId;
                    // With one area or none, nothing is popped from the lists and the activity
                    // finishes; otherwise the top area is removed and the host performs its
                    // default back press.
                    boolean isLastFragment = fragmentAreas.size() <= 1;

                    if (!isLastFragment) {
                        topAreaId = fragmentAreas.remove(fragmentAreas.size() - 1);
                        popParentId();
                    }

                    hideLoader();
                    host.getSirenNavigator().cancelTag(host.getBackgroundNavigationTag());

                    if (isLastFragment) {
                        host.finish();
                    } else {
                        host.superOnBackPressed();
                    }

                    clearStaleTaggedFragment();
                    if (fragmentAreas.size() > 1)
                        host.onPostStart();
                    else
                        host.onNavigationSettled();


                    // The transition follows the rel type of the host's current link, defaulting
                    // to next.
                    navigationType = SirenNavigationUtils.parseRelType(host.getSirenLink(), SirenNode.NavigationType.next);
                    this.navigationActionHandler.applyTransition(host, navigationType);
                    // topAreaId is the popped area, or the master container when the activity is
                    // finishing.
                    host.scheduleFragmentPop(topAreaId);
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Also creates the lists when restoreState did not supply them.
        if (this.fragmentAreas != null) {
            this.fragmentAreas.clear();
            this.fragmentParentIds.clear();
        } else {
            this.fragmentAreas = new ArrayList<>();
            this.fragmentParentIds = new ArrayList<>();
        }
    }

    @Override
    public boolean canNavigate(String href, String title) {
        String key = buildFragmentKey(href, title);
        // Pops up to and including the entry with that key; the result is whatever
        // popBackStackImmediate reports.
        return popBackstackTo(key);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Both lists are null if the bundle lacks these keys.
        fragmentAreas = savedInstanceState.getIntegerArrayList("fragmentAreas");
        fragmentParentIds = savedInstanceState.getStringArrayList("fragmentParentIds");
        detailBackstackStartMarker = savedInstanceState.getString("DETAIL_BACKSTACK_START_MARKER");
        modalBackstackStartMarker = savedInstanceState.getString("MODAL_BACKSTACK_START_MARKER");
        taggedFragment = savedInstanceState.getString("TAGGED_FRAGMENT");

        // dialogFragments is not saved, so only the last fragment known to the manager is
        // re-registered, and only when it is dialog-enabled.
        if (!fragmentManager.getFragments().isEmpty()) {
            Fragment frag = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
            if (frag instanceof CommonBaseFragment2) {
                if (((CommonBaseFragment2) frag).isDialogEnabled()) {
                    dialogFragments.add((CommonBaseFragment2) frag);
                }
            }
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // The keys must match those read in restoreState.
        outState.putIntegerArrayList("fragmentAreas", this.fragmentAreas);
        outState.putStringArrayList("fragmentParentIds", this.fragmentParentIds);
        outState.putString("DETAIL_BACKSTACK_START_MARKER", detailBackstackStartMarker);
        outState.putString("MODAL_BACKSTACK_START_MARKER", this.modalBackstackStartMarker);
        outState.putString("TAGGED_FRAGMENT", taggedFragment);
    }

    @Override
    public void openFragment(final SirenLinkLike sirenLink, final Map args, final boolean replaceFragment,
            final SirenEntity entity, final boolean isActionValid) {

        boolean replaceMain = SirenNavigationUtils.isStart(sirenLink, entity) || SirenNavigationUtils.isStart(sirenLink, entity);
        boolean forceFirst = SirenNavigationUtils.isForceMaster(sirenLink, entity);

        // replaceFragments is later passed as the showLoader argument, so tagged links make the
        // new entry the taggedFragment.
        final boolean replaceFragments = SirenNavigationUtils.isTag(sirenLink, entity);
        // A link to the host's own entity is never modal. While a modal is on top
        // (hasPendingTransaction), every other non-popup link stays modal.
        final boolean isModal = !isCurrentEntity(sirenLink) && (hasPendingTransaction() || SirenNavigationUtils.isModal(entity, sirenLink))
                && !SirenNavigationUtils.isPopupAction(entity, sirenLink);
        // Popup actions apply only when the link is neither modal nor the current entity; a popup
        // action with a modal on top is routed here.
        final boolean isPopupAction = !isModal && !isCurrentEntity(sirenLink) && (hasPendingTransaction() || SirenNavigationUtils.isPopupAction(entity, sirenLink));
        // Detail needs a detail container; besides detail or flip links, an invalid action while a
        // detail is on top also opens in detail.
        final boolean isOpenDetail =
                !isModal && host.hasDetailContainer() && (SirenNavigationUtils.isDetail(entity, sirenLink) || SirenNavigationUtils.isFlip(entity, sirenLink)
                        || isFinishing() && !isActionValid);

        // Start and force-master links always go to the master container, as do links that are not
        // detail, modal or popup.
        final boolean tagFragment = !(forceFirst || replaceMain) && (isOpenDetail || isModal || isPopupAction);
        final CommonBaseFragment2 fragment = createFragment(sirenLink, args, entity);
        // With no factory for the node, nothing is opened.
        if (fragment == null) {
            return;
        }

        // Popup links become dialogs configured from entity properties; Boolean.parseBoolean gives
        // true only for "true" in any case, and absent keys keep the DialogConfiguration defaults.
        if (SirenNavigationUtils.isPopupLink(sirenLink, entity)) {
            if (fragment.getArguments() == null) {
                fragment.setArguments(new Bundle());
            }
            DialogConfiguration configuration = new DialogConfiguration();
            if (entity.getProperties().containsKey("blocking")) {
                configuration.setModal(Boolean.parseBoolean(entity.getProperties().get("blocking")));
            }
            if (entity.getProperties().containsKey("transparent")) {
                configuration.setTransparentBackground(Boolean.parseBoolean(entity.getProperties().get("transparent")));
            }
            if (entity.getProperties().containsKey("autoDismiss")) {
                configuration.setAutoDismiss(Boolean.parseBoolean(entity.getProperties().get("autoDismiss")));
            }
            if (entity.getProperties().containsKey("autoDismissTime")) {

                configuration.setTimeout(ParseUtils.parseInt(entity.getProperties().get("autoDismissTime"), -44));
            }

            fragment.getArguments().putParcelable("dialogConfiguration", configuration);
            fragment.setDialogEnabled(true);
            // Auto popups ask to clear the back stack.
            fragment.setClearBackstack(entity.isPopupAuto());
        }

        // The dialog flag may come from the popup branch above or from the factory.
        if (fragment.isDialogEnabled()) {
            showDialogFragment(fragment, sirenLink, entity);
        } else {
            if (!tagFragment) {
                openMasterFragment(fragment, replaceMain, replaceFragments);
            } else if (isOpenDetail) {
                // A cleared detail is placed without a back stack entry by openDetailOnly.
                if (needsClearBackstack(sirenLink, entity, replaceFragment)) {
                    openDetailOnly(fragment);
                } else {
                    openDetailFragment(fragment, isActionValid, replaceFragments);
                }
            } else if (isPopupAction) {
                openModalFragment(fragment, replaceFragments, 0.9, 0.9);
            } else {
                // Other modals use 90% sizing when the entity's "resize" property is "true", and
                // full screen otherwise.
                String resize = SirenNavigationUtils.getPropertyValue("resize", entity);
                if (Boolean.parseBoolean(resize) == true) {
                    openModalFragment(fragment, replaceFragments, 0.9, 0.9);
                } else {
                    openFullScreenFragment(fragment, replaceFragments);
                }
            }
        }

        // Known routes hand the linked href to the fragment as a pending link.
        if (SirenNavigationUtils.isKnownRoute(sirenLink, entity) && sirenLink instanceof SirenLink) {
            Logger2.log("Setting local href to fragment '%s' (%s:%s)", fragment, fragment.getFragmentName(),
                    ((SirenLink) sirenLink).getHrefLinked());
            fragment.setPendingLink(((SirenLink) sirenLink).getHrefLinked());
        }
    }

    @Override
    public boolean hasPendingTransaction() {

        // True when the top area is the modal content view.
        return getTopAreaId() == host.getContentViewId();
    }

    @Override
    public void popBackStack() {
        // Pops up to and including the modal start entry; with no marker nothing happens.
        if (modalBackstackStartMarker != null) {
            popBackstackTo(this.modalBackstackStartMarker);
            modalBackstackStartMarker = null;
        }
    }

    @Override
    public void setContainerId(final int containerId) {

        if (host.hasDetailContainer()) {

            // The top is the last recorded area, or the master container when none is recorded.
            int actualTopId = host.getFragmentContainerId();
            if (!fragmentAreas.isEmpty()) {
                actualTopId = fragmentAreas.get(fragmentAreas.size() - 1);
            }
            final Fragment top = fragmentManager.findFragmentById(actualTopId);
            // Switching away from the top area tells the host that fragment is visible; a switch
            // to the content view also updates the title.
            if (containerId != actualTopId) {
                host.onFragmentVisible(actualTopId, top);

                if (containerId == host.getContentViewId()) {
                    host.setFragmentTitle("MASTER_DETAIL_BACK_NAVIGATION");
                }
            }

        } else {

            final int actualTopId = host.getFragmentContainerId();
            if (actualTopId != containerId) {
                if (containerId == host.getContentViewId()) {
                    host.setFragmentTitle("MASTER_DETAIL_BACK_NAVIGATION");
                }
            }
        }
    }

    @Override
    public void showLoader() {

        // An existing tag is kept; otherwise the newest entry's name is tagged, and an empty back
        // stack leaves it null.
        if (taggedFragment == null) {

            final int count = fragmentManager.getBackStackEntryCount();
            if (count > 0) {
                taggedFragment = fragmentManager.getBackStackEntryAt(count - 1).getName();
            }
        }
    }

    @Override
    public void hideLoader() {

        final int size = fragmentAreas.size();
        // Secondary is shown only when a modal is on top; the loop then skips modal entries
        // downward to find the area that decides pane visibility. Example: [master, detail,
        // content] resolves to detail, so portrait shows only the detail pane, while landscape
        // shows both.
        int areaId = fragmentAreas.isEmpty() ? host.getFragmentContainerId() : fragmentAreas.get(size - 1);
        if (areaId == host.getContentViewId()) {
            host.setSecondaryVisibility(View.VISIBLE);
        } else {
            host.setSecondaryVisibility(View.GONE);
        }

        int idx = size - 2;
        while (areaId == host.getContentViewId() && idx >= 0) {
            areaId = fragmentAreas.get(idx--);
        }

        if (host.isLandscape() && host.hasDetailContainer()) {

            host.setMainVisibility(View.VISIBLE);
            host.setDetailVisibility(View.VISIBLE);

        } else if (areaId == host.getDetailContainerId() && host.hasDetailContainer()) {

            host.setMainVisibility(View.GONE);
            host.setDetailVisibility(View.VISIBLE);

        } else {

            host.setMainVisibility(View.VISIBLE);
            host.setDetailVisibility(View.GONE);
        }
    }

    @Override
    public boolean isVisible() {

        // Without a tag it returns false; otherwise it pops to and including the tagged entry,
        // returns that result, and the tag is cleared either way.
        boolean result = taggedFragment != null;
        if (taggedFragment != null) {
            result = popBackstackTo(taggedFragment);
            taggedFragment = null;
        }

        return result;
    }

    @Override
    public boolean isFinishing() {

        // True exactly when the top area is the detail container.
        return getTopAreaId() == host.getDetailContainerId();
    }

    @Override
    public List getFragments() {

        // A fragment in the content view hides everything else, so it is returned alone.
        final Fragment singleFragment = this.fragmentManager.findFragmentById(host.getContentViewId());
        if (singleFragment != null) {
            return Collections.singletonList(singleFragment);
        }

        final ArrayList fragments = new ArrayList<>(2);
        final Fragment masterFragment = this.fragmentManager.findFragmentById(host.getFragmentContainerId());
        if (masterFragment != null)
            fragments.add(masterFragment);

        if (host.hasDetailContainer()) {

            final Fragment detailFragment = this.fragmentManager.findFragmentById(host.getDetailContainerId());
            if (detailFragment != null)
                fragments.add(detailFragment);
        }

        // Only the newest dialog counts, and only while it is showing and not being removed.
        if (!dialogFragments.isEmpty() && dialogFragments.get(dialogFragments.size() - 1) != null) {
            final DialogFragment anyDialog = dialogFragments.get(dialogFragments.size() - 1);
            if (anyDialog.getDialog() != null && anyDialog.getDialog().isShowing() && !anyDialog.isRemoving()) {
                fragments.add(anyDialog);
            }
        }

        return fragments;
    }

    public void openDetailOnly(final CommonBaseFragment2 fragment) {

        // Landscape shows both panes already, so visibility changes only in portrait.
        if (host.isLandscape() == false) {

            host.setMainVisibility(View.GONE);
            host.setDetailVisibility(View.VISIBLE);

            host.refreshTopFragment();
        }

        boolean clearBackstack = false;

        String backstackMarker = null;

        SirenNode.NavigationType navigationType = SirenNode.NavigationType.none;

        // addAction is false, so the fragment gets no back stack entry and fragmentAreas and
        // fragmentParentIds stay unchanged.
        showFragment(host.getDetailContainerId(), fragment, clearBackstack, null, false, backstackMarker, false, navigationType);
    }

    public CommonBaseFragment2 createFragment(
            final SirenLinkLike link,
            final Map queryParameters,
            final SirenEntity node) {

        String href = null;

        // The node name selects the factory; no factory means null is returned.
        final String nodeName = node.getNodeName();

        final ViewFactory fragmentFactory = (ViewFactory) host.getFragmentsFactorySet().get(nodeName);
        CommonBaseFragment2 result = null;
        if (fragmentFactory != null) {

            String nodeTitle = getFragmentTitle(node);
            // hasNextState is true only for a SirenLink with a next state class.
            String fragments = link instanceof SirenLink ? ((SirenLink) link).getNextStateClass() : null;
            // The link's href is passed only when resolveEntity returns a link; otherwise href
            // stays null.
            SirenLinkLike bypassedLink = host.configurationHandler.resolveEntity(link, null);
            // CLEAR_BACKSTACK_KEY is parsed as a boolean when present; absent, the builder gets
            // null.
            String clearBackstack = ChildrenUtils
                    .firstOfType(queryParameters.get("CLEAR_BACKSTACK_KEY"), String.class);

            result = fragmentFactory.createView(new ViewFactory.ViewParams.ViewParamsBuilder().title(nodeTitle)
                    .qualifiedName(node.getQualifiedName()).clearBackstack(
                            clearBackstack == null ? null : Boolean.parseBoolean(clearBackstack)).hasNextState(
                            fragments != null).href(bypassedLink != null ? link.getHref() : href)
                    .queryParameters(queryParameters).build());
        } else {

            Logger2.log("Fragment instantiation skipped, no SirenFragment factory associated to id '%s'", nodeName);
        }

        return result;
    }

    public String buildFragmentKey(final String href, final String title) {

        // Joins with "@" when a title is given, e.g. ("orders", "List") gives "orders@List"; a
        // null title leaves href alone.
        String result = href;
        if (title != null)
            result += "@" + title;

        return result;
    }

    public String currentFragmentKey() {

        // Names the next back stack entry after the fragment currently on top, not after the one
        // being pushed.
        final int areaId = getTopAreaId();

        final Fragment top = areaId > 0 ? fragmentManager.findFragmentById(areaId) : null;

        if (top instanceof CommonBaseFragment2) {
            final CommonBaseFragment2 topFragment = (CommonBaseFragment2) top;
            return buildFragmentKey(topFragment.getFragmentName(), topFragment.getHref());
        }

        // Also the name openMasterFragment gives a root entry, so popping to "first" reaches that
        // root.
        return "first";
    }

    /**
     * Pops the back stack up to and including the given entry.
     *
     * @param key the back stack entry name, as built by buildFragmentKey. If it is null, the whole back stack is popped.
     */
    public final boolean popBackstackTo(final String key) {

        FragmentManager fManager = this.fragmentManager;
        // When there is no FragmentManager, nothing is popped and true is returned.
        boolean result = true;

        if (fManager != null) {

            result = fManager.popBackStackImmediate(key, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            final int count = fManager.getBackStackEntryCount();

            if (key == null) {
                fragmentAreas.clear();
                clearParentIds();
                clearModalState(false);
                clearDetailState(false);
            } else {
                // Removes one area per popped entry. Mode state is cleared only when a removed
                // area differs from the new top, and only the last removal refreshes the UI.
                // Example: [master, detail, content, content] with one entry left gives delta 3:
                // the first content removal changes nothing, the second clears the modal state,
                // and the detail removal clears the detail state with showLoader true.
                final int delta = fragmentAreas.size() - count;
                for (int i = 0; i < delta; i++) {

                    int idx = fragmentAreas.size() - 1;
                    int areaId = fragmentAreas.remove(idx);
                    popParentId();

                    if (areaId != getTopAreaId()) {

                        final boolean showLoader = (i == delta - 1);

                        if (areaId == host.getContentViewId()) {
                            clearModalState(showLoader);
                        } else if (areaId == host.getDetailContainerId()) {
                            clearDetailState(showLoader);
                        }
                    }
                }
            }

            clearStaleTaggedFragment();
            // More than one entry left calls onPostStart, exactly one calls onNavigationSettled,
            // and none calls neither.
            if (count > 1)
                host.onPostStart();
            else if (count == 1)
                host.onNavigationSettled();

            if (key == null) {

                // Fragments placed without a back stack entry, like those from openDetailOnly,
                // survive the pop, so both containers are emptied directly;
                // commitAllowingStateLoss lets this run after state was saved.
                final Fragment detailFragment = fManager.findFragmentById(host.getDetailContainerId());
                if (detailFragment != null) {
                    fManager.beginTransaction().remove(detailFragment).commitAllowingStateLoss();
                }
                final Fragment mainFragment = fManager.findFragmentById(host.getFragmentContainerId());
                if (mainFragment != null) {
                    fManager.beginTransaction().remove(mainFragment).commitAllowingStateLoss();
                }
            }
        }

        return result;
    }

    public void clearParentIds() {
        Iterator<String> iterator = fragmentParentIds.iterator();
        while (iterator.hasNext()) {
            String parentId = iterator.next();
            // Every listed id is unbound, including duplicates, before the list is emptied.
            host.removeBindings(parentId);
        }
        fragmentParentIds.clear();
    }

    public void notifyFragmentHidden() {
        // Acts only when accessibility is enabled and an area is recorded.
        if (AccessibilityHelper.isAccessibilityEnabled(host) && fragmentAreas.size() > 0) {
            // hide the previous fragment from accessibility services
            int lastArea = fragmentAreas.get(fragmentAreas.size() - 1);
            final Fragment frag = fragmentManager.findFragmentById(lastArea);
            if (frag instanceof CommonBaseFragment) {
                ((CommonBaseFragment) frag).hideFromAccessibility();
            }
        }
    }

    public void showFragment(final int areaId, final CommonBaseFragment2 fragment, final boolean clearBackstack, final String backstackKey,
            final boolean addAction, final String backstackMarker, final boolean showLoader, final SirenNode.NavigationType navigationType) {

        // Popping first means the replace below lands on the trimmed back stack.
        if (clearBackstack) {
            popBackstackTo(backstackKey);
        }

        final FragmentTransaction transaction = this.fragmentManager.beginTransaction();

        // The transition must be set on the transaction before the replace it animates.
        this.fragmentTransaction.applyFragmentTransition(transaction, navigationType);
        Logger2.log("Opening fragment %s with tag %s", fragment, backstackMarker);
        transaction.replace(areaId, fragment);

        // The area and parent id are recorded only with a back stack entry, keeping both lists in
        // step with the back stack.
        if (addAction) {
            transaction.addToBackStack(backstackMarker);
            this.fragmentAreas.add(areaId);
            this.fragmentParentIds.add(fragment.getParentId());
        }

        transaction.commit();

        // With showLoader, isVisible can later pop back to this entry; otherwise a tag left stale
        // by the pop is dropped.
        if (showLoader) {
            this.taggedFragment = backstackMarker;
        } else {
            clearStaleTaggedFragment();
        }
        // More than one area calls onPostStart, otherwise onNavigationSettled.
        if (fragmentAreas.size() > 1)
            host.onPostStart();
        else
            host.onNavigationSettled();
        Logger2.log("Opening fragment '%s' (%s:%s)", fragment, fragment.getFragmentName(), fragment.getSirenId());
    }

    public final void showDialogFragment(CommonBaseFragment2 fragment, SirenLinkLike sirenLink, SirenEntity entity) {
        Logger2.log("Opening show dialog fragment '%s' (%s:%s)", fragment, fragment.getFragmentName(), fragment.getSirenId());
        CommonBaseFragment2 clone = findActiveDialog(entity);
        // When a matching active dialog exists, that dialog is updated and the new fragment is
        // neither shown nor tracked.
        if (clone != null) {
            clone.loadEntity(sirenLink, entity);
        } else {
            // The dialog takes no area, so it adds no parent id: the two lists stay paired.
            //inherit parent
            Fragment parentFragment = (Fragment) getFragments().get(getFragments().size() - 1);
            // The parent is the last fragment from getFragments: the content-view fragment, else
            // the newest showing dialog, detail or master.
            fragment.getArguments().putString("FRAGMENT_PARENT_ID", parentFragment.getArguments().getString("FRAGMENT_PARENT_ID"));
            // The dialog tag is the entity's node name joined with the link href.
            fragment.show(fragmentManager, buildFragmentKey(entity.getNodeName(), sirenLink.getHref()));
            dialogFragments.add(fragment);
            // Auto popups get a scheduled entity update.
            if (entity.isPopupAuto()) {
                EntityUtils.scheduleUpdate(fragment, sirenLink, entity);
            }
            host.getTopFragment().onDialogOpened();
        }

    }

    public final boolean isCurrentEntity(SirenLinkLike entity) {
        // Hrefs are compared with the host's current link, ignoring case; a null link is never
        // current.
        return entity != null && host.getSirenLink().getHref().equalsIgnoreCase(entity.getHref());
    }

    public final CommonBaseFragment2 findActiveDialog(SirenEntity entity) {
        //clean hidden dialog
        Iterator<CommonBaseFragment2> iterator = dialogFragments.iterator();
        while (iterator.hasNext()) {
            CommonBaseFragment2 dialog = iterator.next();
            // Dialogs without a showing Dialog or being removed are dropped first, so only live
            // dialogs can match.
            if (dialog.getDialog() == null || !dialog.getDialog().isShowing() || dialog.isRemoving()) {
                iterator.remove();
            }
        }
        iterator = dialogFragments.iterator();
        while (iterator.hasNext()) {
            CommonBaseFragment2 dialog = iterator.next();

            // A match must be reusable and have a fragment name equal, ignoring case, to the
            // entity's first class type.
            if (dialog.isReusable() && dialog.getFragmentName().equalsIgnoreCase(entity.getClassType().get(0))) {
                return dialog;
            }
        }
        return null;
    }
}
