/*
 * Adds data binding to the Siren fragment: each configured entity is bound through an injected
 * BindingHost onto the views indexed by a ViewAnnotationSet built from the root view.
 * onViewCreated restores the binding cache, and then bindDataContext wires in default actions,
 * extra values, parent or activity setup and the view binder. onEntityConfigured and connectivity
 * changes rebind the entity. onDestroyView saves state, detaches from any parent binding, unbinds
 * views and pauses the host. Cache state is carried in savedState from onDestroyView to
 * onSaveInstanceState or the next onViewCreated, and loadEntity forwards RecyclerView scrolls to
 * the top fragment.
 */
package it.galrivex.mobile.commonassets.ui.fragment;

import app.databinding.BindingHost;
import app.databinding.BindingSet;
import app.databinding.ValueStore.ValueSet;
import imageloader.ImageManager;
import logging.Logger;
import app.network.state.ConnectivityMonitor.ConnectionState;
import app.siren2.BindingException;
import app.model.ViewAnnotation;
import app.model.ViewAnnotationIndex;
import app.model.ViewAnnotationProvider.ViewAnnotationSet;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import javax.inject.Inject;

public abstract class DataBindingFragment extends HiltFragmentBase {
  public interface ScrollListener {
    void onScrolled(RecyclerView recyclerView, int dx, int dy);
  }

  @Inject public BindingHost dataBindingContext;
  /**
   * Null until bindDataContext runs with a host attached, and null again after onDestroyView.
   * bindEntity and onConnectionStateChanged do nothing while it is null.
   */
  public ViewAnnotationSet viewBinder;
  /**
   * Saved by onDestroyView and consumed, then cleared, by whichever of onSaveInstanceState or
   * onViewCreated runs first.
   */
  public Bundle savedState;
  public boolean needsRebind;
  /**
   * Connectivity state the entity was last rebound for; UNKNOWN after onCreate.
   */
  public ConnectionState lastLoadState;
  /**
   * Kept so the previous forwarder can be removed before a new one is added, leaving at most one
   * attached.
   */
  private RecyclerView.OnScrollListener scrollForwarder;

  public void bindDataContext(BindingHost dataBindingContext, View rootView) {
    // Default actions and extra values go in before setup, so they are present when the view
    // binder is connected.
    final BindingSet defaultBindingAction = getDefaultActionHandler();
    if (defaultBindingAction != null) {
      dataBindingContext.addAll(defaultBindingAction);
    }
    final ValueSet extraSet = getExtraListener();
    if (extraSet != null) {
      dataBindingContext.getValues().apply(extraSet);
    }
    final String parentId = getParentId();

    final BaseSirenActivity activity = getHostActivity();
    // Without a host activity no binder is created, and later binding calls do nothing until one
    // is.
    if (activity != null) {

      if (parentId != null) {
        // A fragment with a parent id joins the parent's binding as a child; otherwise its binding
        // is set up directly against the activity.
        final BindingHost parent = activity.getBindingForKey(parentId);
        dataBindingContext.attachChild(parent, getImageTaskTag());
      } else {
        dataBindingContext.setup(activity, getImageTaskTag());
      }
      viewBinder = createBinder(rootView);
      dataBindingContext.setCallback(viewBinder);
    }
  }

  public void bindEntity(SirenEntity entity) {
    final BaseSirenActivity activity = getHostActivity();
    final BindingHost dataBindingContext = getDataBindingContext();
    if (activity != null && dataBindingContext != null && viewBinder != null) {
      final ImageManager manager = activity.getImageLoader();
      // Cancels previous images loading
      manager.cancelTag(getImageTaskTag());
      dataBindingContext.bindEntity(entity);
      dataBindingContext.bindAll(viewBinder.getAllAnnotations(), getRootView(), entity);
      manager.resume(getImageTaskTag());
    }
  }

  public final void saveViewState(Bundle out) {
    final View rootView = getView();
    if (rootView != null) {
      rootView.saveHierarchyState(new SparseArray<>());
    }
    final BindingHost dbc = getDataBindingContext();
    if (dbc != null) {
      // The cache is saved under the fragment id as a string, the same key onViewCreated restores
      // from.
      dbc.getCache().saveState(out, String.valueOf(getSirenFragmentId()));
    }
  }

  public void setNeedsRebind(boolean needsRebind) {
    this.needsRebind = needsRebind;
  }

  @Override
  public void onNavigationStarted(SirenLinkLike action, String tag) {
    super.onNavigationStarted(action, tag);
    final BaseSirenActivity activity = getHostActivity();
    if (activity != null) {
      String currentNavigationPointer = activity.getForegroundNavigationTag();
      // When the starting navigation is the foreground one, every navigation tagged with one of
      // this binding's paths is cancelled.
      if (currentNavigationPointer.equals(tag)) {
        final BindingHost dataBindingContext = getDataBindingContext();
        if (dataBindingContext != null) {
          List<String> binds = dataBindingContext.getList();
          for (String bPath : binds) {
            activity.getSirenNavigator().cancelTag(bPath);
          }
        }
      }
    }
  }

  public void onConnectionStateChanged(ConnectionState state) {
    try {
      final BindingHost dataBindingContext = getDataBindingContext();
      // Rebinds only on a real change. For example, UNKNOWN to CONNECTED rebinds but CONNECTED to
      // CONNECTED does not. lastLoadState updates only after a successful bind, so a failed bind
      // is retried on the next change.
      if (lastLoadState != state
          && viewBinder != null
          && dataBindingContext != null
          && getCurrentEntity() != null) {
        final SirenEntity entity = getCurrentEntity();
        dataBindingContext.bindEntity(entity);
        dataBindingContext.bindAll(viewBinder.getAllAnnotations(), getRootView(), entity);
        lastLoadState = state;
      }
    } catch (final RuntimeException e) {
      Logger.error(e, "Fragment data binding went wrong!!");
      final BaseSirenActivity activity = getHostActivity();
      if (activity != null) {
        activity.handleError(e, getSourceModel());
      }
    }
  }

  @Override
  public void onEntityConfigured(SirenLinkLike source, SirenEntity entity) {
    try {
      bindEntity(entity);
    } catch (final RuntimeException e) {
      Logger.error(e, "Fragment data binding went wrong!!");
      final BaseSirenActivity activity = getHostActivity();
      if (activity != null) {
        activity.handleError(e, source);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lastLoadState = ConnectionState.UNKNOWN;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // super.onDestroyView has already run, clearing the entity unless it is retained. The cache is
    // captured here, before the views are unbound.
    savedState = new Bundle();
    saveViewState(savedState);
    if (getParentId() != null) {
      // Only a fragment bound as a child has to detach from its parent binding.
      BindingHost parent = dataBindingContext.getParent();
      if (parent != null) {
        parent.removeChild(dataBindingContext);
      }
    }

    if (getHostActivity() != null) {
      unbindViews(dataBindingContext, getRootView());
    }
    dataBindingContext.onPause();
    // Dropping the binder makes the next onViewCreated build a new index over the new view.
    viewBinder = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    final BindingHost dbc = getDataBindingContext();
    if (dbc != null) {
      dbc.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    final BindingHost dbc = getDataBindingContext();
    if (dbc != null) {
      dbc.onResume();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // If the view was destroyed earlier, the state captured then is handed over and cleared.
    // Otherwise the live state is saved now.
    if (savedState == null) {
      saveViewState(outState);
    } else {
      outState.putAll(savedState);
      savedState = null;
    }

    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (dataBindingContext != null) {
      // Both sources are restored under the same fragment-id key, instance state first and then
      // the state kept from a destroyed view.
      dataBindingContext.getCache().restoreState(savedInstanceState, String.valueOf(getSirenFragmentId()));
      dataBindingContext.getCache().restoreState(savedState, String.valueOf(getSirenFragmentId()));
      savedState = null;
    }
    bindDataContext(dataBindingContext, view);
  }

  @Override
  public void loadEntity(SirenLinkLike action, SirenEntity currentEntity) {
    super.loadEntity(action, currentEntity);
    setNeedsRebind(false);
    // OnScroll listener
    if (getScrollableView() != null && getScrollableView() instanceof RecyclerView) {
      // Removing the old forwarder stops repeated loads from stacking scroll listeners on the same
      // list.
      if (scrollForwarder != null) {
        ((RecyclerView) getScrollableView()).removeOnScrollListener(scrollForwarder);
      }
      ((RecyclerView) getScrollableView())
          .addOnScrollListener(
              scrollForwarder = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                  super.onScrolled(recyclerView, dx, dy);
                  // The top fragment is looked up at scroll time, so scrolls reach whichever
                  // fragment is on top then, which may not be this one.
                  CommonBaseFragment2 context =
                      DataBindingFragment.this.dataBindingContext.getContext().getTopFragment();
                  if (context instanceof ScrollListener) {
                    ((ScrollListener) context).onScrolled(recyclerView, dx, dy);
                  }
                }
              });
    }
  }

  public abstract View getScrollableView();

  public ValueSet getExtraListener() {
    return null;
  }

  public BindingSet getDefaultActionHandler() {
    return null;
  }

  public BindingHost getDataBindingContext() {
    return dataBindingContext;
  }

  /**
   * Default binder indexes the annotated views under the root view; subclasses may return another
   * set.
   */
  public ViewAnnotationSet createBinder(View rootView) {
    return new ViewAnnotationIndex(rootView);
  }

  /** Unbinds the annotated views of this fragment from its root view. */
  public void unbindViews(BindingHost dataBindingContext, View rootView) {
    for (ViewAnnotation anno : viewBinder.getAllAnnotations()) {
      final View fieldView = anno.getView();
      try {
        // Each view is handled in its own try, so one failure is logged and the rest are still
        // processed.
        dataBindingContext.linkViews(fieldView, rootView);
      } catch (RuntimeException e) {
        Logger.error(e, "Error while unbinding view");
      }
    }
  }

  /** The binding context that holds this screen's entity. */
  public BindingHost getCurrentDataBindingContext() {
    return getDataBindingContext();
  }

  /** Whether the screen keeps out of the toolbar and its bars; no screen here does. */
  public boolean isDialAuth() {
    return false;
  }
}
