/*
 * Binds siren nodes to views through binding adapters and tracks update subscriptions on the
 * hosting activity. createBinding picks an adapter for a view by trying, in order, the view id,
 * the view key, the node's relative spath path with "@<digits>" removed (from the node itself up
 * through its parents), the node name, and finally the view class and its superclasses. bindAll
 * first unbinds each annotated view, then evaluates each annotation's spath expression. A found
 * node either recurses through bindViewTree or just shows the view; a missing one applies the
 * annotation's default visibility. Listeners are registered on the activity and also recorded
 * under "entityId#itemName" keys, so onPause can remove them and onResume can add them again. The
 * adapter maps, subscriptions, children and contextIds stay null until first written, so every
 * reader checks for null.
 */
package app.databinding;

import app.model.ViewAnnotation;
import app.model.ViewAnnotationProvider;
import app.model.ViewElementsProvider;
import app.siren.actions.ExtendedActionFactory;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import spath.SpathExecutor;
import androidx.core.util.Pair;
import app.validation.FieldValidator;
import app.validation.FormFieldValidator;
import listener.EntityUpdateListener;
import fragment.FragmentHost;
import logging.Logger2;
import app.siren2.BindingElement;
import app.siren2.BindingException;
import app.siren2.StyleProvider;
import app.siren2.StyleResolver;
import imageloader.ImageManager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.collection.ArrayMap;

import it.galrivex.mobile.commonassets.databinding.binding.BaseSirenBinding;
import it.galrivex.mobile.commonassets.databinding.binding.BindingAdapter;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.util.SelectionUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.util.ViewBindingHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds siren data to views through registered binding adapters and keeps track
 * of the update subscriptions made on the hosting activity.
 */
public class DataBindingContext implements BindingHost {
    /**
     * Label returned by getLabel; the constructor sets "_IMG_TASK" and setup replaces it.
     */
    public String taskName;

    public BaseSirenActivity context;

    /**
     * Child hosts registered through addChild; null until the first child is added.
     */
    public List children;

    public BindingHost parent;

    public ValueStore viewFinder;

    /**
     * Adapters keyed by view id, the first table createBinding consults.
     */
    public SparseArray bindingsById;

    /**
     * Adapters keyed by view key, by node path with indexes removed, or by node name; used only
     * when no id adapter matches.
     */
    public Map bindingsByName;

    /**
     * Adapters keyed by view class; consulted last, and matched along the superclass chain.
     */
    public Map bindingsByClass;

    public SirenLinkLike.CachePolicy dataModel;
    public SirenLinkLike.CachePolicy defaultModel;

    public ViewAnnotationProvider.ViewAnnotationSet listener;

    /**
     * Subscription key (see subscriptionKey) to listener, mirroring the registrations made on the
     * activity so they can be removed in onPause and re-added in onResume; a second listener under
     * the same key replaces the first.
     */
    public Map subscriptions;

    public final ImageManager resourceProvider;
    public StyleProvider factory;
    /**
     * Ids handed out by getName, in the order they were created.
     */
    public List contextIds;
    /**
     * Created with this context; clearState empties it and setup initializes it with the activity.
     */
    public final FieldValidator styleBinder;
    public ExtendedActionFactory dataSource;
    public SirenEntity entity;
    public StyleResolver config;
    public Handler handler;
    public SpathExecutor evaluator;
    /**
     * Views whose id is in this set are skipped by applyBindingElement and unbindAll; setup and
     * attachChild only clear it.
     */
    public Set skippedViewIds;
    /**
     * Created lazily as an EntityKeyResolver on the first resolveKey call.
     */
    public BindingHost.KeyResolver nameResolver;

    @Override
    public BaseSirenActivity getContext() {
        return context;
    }

    @Override
    public ImageManager getNavigator() {
        return resourceProvider;
    }

    @Override
    public ExtendedActionFactory getState() {
        return dataSource;
    }

    @Override
    public StyleResolver getSession() {
        return config;
    }

    /**
     * Splits subscription keys at '#'; a single instance that parseKey resets on every call.
     */
    public TextUtils.SimpleStringSplitter splitter;
    /**
     * The SpathExecutor parameter goes to evaluator; the splitter field is a separate '#'
     * splitter. The adapter maps, subscriptions, children and contextIds start null and are
     * created on first write.
     */
    public DataBindingContext(StyleResolver config, StyleProvider binder, ImageManager navigator, SpathExecutor splitter, ValueStore valueStore, SirenLinkLike.CachePolicy fieldSpec, SirenLinkLike.CachePolicy formatter) {
        this.config = config;
        factory = binder;
        this.resourceProvider = navigator;
        viewFinder = valueStore;
        dataModel = fieldSpec;
        defaultModel = formatter;
        evaluator = splitter;
        this.splitter = new TextUtils.SimpleStringSplitter('#');
        taskName = "_IMG_TASK";
        children = null;
        bindingsByClass = null;
        bindingsByName = null;
        bindingsById = null;
        subscriptions = null;
        contextIds = null;
        styleBinder = new FormFieldValidator(this);
    }

    @Override
    public StyleProvider getBinder() {
        return factory;
    }

    @Override
    public void bindItem(ViewAnnotation binding, View root, final SirenNode data) {
        applyBindingElement(binding, root, data, true);
    }

    @Override
    public void clearState() {
        styleBinder.clearValues();
        if(null != parent) {
            parent.getCache().clearValues();
        }
    }

    @Override
    public BindingElement createWidget(View root, String identifier) {
        ValueStore result = getValues();
        BindingElement element = root != null ? (BindingElement)result.get(viewQualifiedName(root, identifier)) : null;
        if(null == element) {
            element = (BindingElement) result.get("this." + identifier);
        }
        return element;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FieldValidator getCache() {
        return styleBinder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SirenLinkLike.CachePolicy getFormatter() {
        return defaultModel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BindingAdapter createBinding(View view, SirenNode data) {
        BindingAdapter result = null;
        if (null != view) {
            if(null != bindingsById) {
                result = findBindingById(view.getId());
                if(result != null) {
                    return result;
                }
            }
            result = findBindingByName(ViewBindingHelper.getViewKey(view));
            if(result != null) {
                return result;
            }
        }
        if (null != bindingsByName && !bindingsByName.isEmpty() && null != data) {
            String elementId = data.getNodeName();
            // Walks from data up through its parents, stripping index markers from each relative
            // expression, so "items@2" is tried as "items" and one adapter serves every list
            // position.
            for(SirenNode d = data; null != d; d = d.getParent()) {
                String relative = data.getRelativeSpathExpression(d);
                Matcher matcher = indexPattern.matcher(relative);
                String mac = matcher.replaceAll("");
                result = findBindingByName(mac);
                if(null != result) {
                    break;
                }
            }
            if(result != null) {
                return result;
            }
            // The bare node name is tried only after every path failed.
            result = findBindingByName(elementId);
            if(result != null) {
                return result;
            }
        }
        if(result == null && view != null) {
            //noinspection unchecked
            result = findBindingByClass(view.getClass());
        }
        return result;
    }

    @Override
    public void swapItems(View previous, View current, SirenNode data, SirenNode parentObject) {
        // With forcePathRegeneration false, a ViewElementsProvider view has its own annotations
        // rebound instead of going through its adapter.
        Map<String, SirenNode> params = Collections.singletonMap("parentObject", parentObject);
        bindViewTree(previous, current, data, params, false);
    }

    @Override
    public void addAll(BindingSet ... others) {
        for (BindingSet buffer : others) {
            for (BindingSet.BindingItem binding : (List<BindingSet.BindingItem>) buffer.getItems()) {
                switch (binding.getKind()) {
                    case 1:
                        putBindingForId(binding.getIndex(), binding.getBinding());
                        break;
                    case 0:
                        putBindingForClass(binding.getType(), binding.getBinding());
                        break;
                    case 2:
                        putBindingForName(binding.getKey(), binding.getBinding());
                        break;
                }
            }
        }
    }

    public void putBindingForId(int id, BindingAdapter binding) {
        if (null == bindingsById) {
            bindingsById = new SparseArray();
        }
        bindingsById.put(id, binding);
    }

    public void putBindingForClass(Class clazz, BindingAdapter binding) {
        if (null == bindingsByClass) {
            bindingsByClass = new ArrayMap();
        }
        bindingsByClass.put(clazz, binding);
    }

    public void putBindingForName(String name, BindingAdapter binding) {
        if (null == bindingsByName) {
            bindingsByName = new ArrayMap();
        }
        // An existing adapter under the same name is replaced, not kept; the replacement is only
        // logged.
        BindingAdapter previous = ((BindingAdapter)bindingsByName.put(name, binding));
        if (null != previous) {
            Logger2.info("Databinding with id '%s' overridden. Are you sure?\n Previous binding: %s\n New binding: %s",
                    name,
                    previous.getClass().getSimpleName(),
                    binding.getClass().getSimpleName());
        }
    }

    /**
     * Matches "@" followed by one or more digits, the index markers stripped from spath paths in
     * createBinding.
     */
    public static final Pattern indexPattern = Pattern.compile("@\\d+");

    /**
     * Combines the root's view key with the identifier: root key "form" and identifier "email"
     * give "form.email".
     */
    public final String viewQualifiedName(View root, String identifier) {
        String scope = ViewBindingHelper.getViewKey(root);
        return scope + "." + identifier;
    }

    /**
     * Maps the "visibility" property "gone", "visible" or "invisible" to the View constant. Null
     * properties, a blank value or any other string, including different letter case, give null.
     */
    public final Integer parseVisibility(SirenEntity entity) {
        Map<String, String> properties = entity.getProperties();
        if (null == properties) {
            return null;
        }
        String mode = properties.get("visibility");
        if(StringUtils.isBlank(mode)) {
            return null;
        }
        switch (mode) {
            case "gone":
                return View.GONE;
            case "visible":
                return View.VISIBLE;
            case "invisible":
                return View.INVISIBLE;
        }
        return null;
    }

    /**
     * Only forgets the recorded listeners; unlike unsubscribeAll, it leaves their registrations on
     * the activity in place.
     */
    public final void clearState2() {
        if(null != skippedViewIds) {
            skippedViewIds.clear();
        }
        if(null != subscriptions) {
            subscriptions.clear();
        }
    }

    /**
     * Reverses subscriptionKey: "42#title" gives ("42", "title") and "42" gives ("42", null). Only
     * the first two '#'-separated parts are read, so the round trip holds only when neither part
     * contains '#'.
     */
    public final Pair<String, String> parseKey(String key) {
        splitter.setString(key);
        return Pair.create(splitter.next(), splitter.hasNext() ? splitter.next() : null);
    }

    /**
     * Here root is the view being bound and context the container. If the adapter throws, binding
     * is skipped but visibility is still applied. With no adapter, result stays TRUE.
     */
    public final void applyBindingVisibility(View root, View context, SirenNode data, Map state, SirenNode parentObject) {
        //check if a custom handler was defined
        BindingAdapter binding = this.createBinding(root, data);
        //apply handler functionality
        Boolean result = Boolean.TRUE;
        if (null != binding) {
            result = binding.supportsBinding();
            try {
                binding.bind(this, root, context, parentObject, state);
            } catch (BindingException e) {
                Logger2.warn("Skipping binding for %s", root);
            }
        }
        //apply visibility according to data
        Integer visibility = data instanceof SirenEntity ? parseVisibility((SirenEntity) data) : null;
        if (null != visibility) {
            if (visibility == View.VISIBLE || View.INVISIBLE == visibility || View.GONE == visibility) {
                root.setVisibility(visibility);
            } else if(null != result && result) {
                root.setVisibility(View.VISIBLE);
            }
        } else if(null != result && result) {
            root.setVisibility(View.VISIBLE);
        }
    }

    /**
     * "42" and "title" give "42#title"; a null item name gives just "42".
     */
    public String subscriptionKey(String entityId, String itemName) {
        return null == itemName ? entityId : (entityId + "#" + itemName);
    }

    public BindingAdapter findBindingById(int viewId) {
        if (null != bindingsById) {
            return ((BindingAdapter)bindingsById.get(viewId));
        }
        return null;
    }

    /**
     * Walks up the superclass chain, so an adapter registered for a base view class also serves
     * its subclasses. The most specific registered class wins, and the walk ends when
     * getSuperclass returns null.
     */
    public BindingAdapter findBindingByClass(Class<?> viewClass) {
        if (null != bindingsByClass) {
            Class<?> current = viewClass;
            BindingAdapter result = null;
            while (null != current && null == result) {
                result = (BindingAdapter)(bindingsByClass.get(current));
                current = current.getSuperclass();
            }
            return result;
        }
        return null;
    }

    public BindingAdapter findBindingByName(String viewName) {
        if (null != bindingsByName) {
            return ((BindingAdapter) bindingsByName.get(viewName));
        }
        return null;
    }

    public final boolean isRecursive(ViewAnnotation binding) {
        return binding.isEnabled();
    }

    public final int getDefaultVisibility(ViewAnnotation binding) {
        return binding.getOnlineVisibility();
    }

    /**
     * A malformed expression is logged and treated as no result, so the caller falls back to the
     * annotation's default visibility.
     */
    public SirenNode evaluateSpath(SirenNode data, String expression) {
        SirenNode result = null;
        try {
            result = evaluator.evaluate(data, expression);
        } catch (SpathException e) {
            Logger2.warn("Malformed expression: %s", expression);
        }
        return result;
    }

    public final String getSpathExpression(ViewAnnotation binding) {
        return binding.getOnlineExpression();
    }

    /**
     * Does nothing for a skipped view. A matching node with a recursive annotation goes through
     * bindViewTree; one without recursion just makes the view visible.
     */
    public void applyBindingElement(final ViewAnnotation binding, View container, final SirenNode data, boolean forcePathRegeneration) {
        View innerView = binding.getView();
        if (!isSkipped(innerView)) {
            String expression = getSpathExpression(binding);
            //apply defaultVisibility
            int defaultVisibility = getDefaultVisibility(binding);
            boolean recursive = isRecursive(binding);
            //should we evaluate recursively?
            SirenNode node = evaluateSpath(data, expression);
            //fetch the item for other binding
            if (null != node) {
                if (recursive) {
                    // A fresh map, so adding "parentObject" leaves the annotation's own data
                    // untouched. "parentObject" is the outer data, not the evaluated node.
                    Map params = new ArrayMap();
                    params.putAll(binding.getData());
                    params.put("parentObject", data);
                    //recursively apply data
                    bindViewTree(innerView, container, node, params, forcePathRegeneration);
                } else {
                    //just make visible
                    innerView.setVisibility(View.VISIBLE);
                }
            } else {
                Logger2.info("No results for Spath Expression: %s", expression);
                innerView.setVisibility(defaultVisibility);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String resolveKey(SirenNode node) {
        if(null == nameResolver) {
            nameResolver = new EntityKeyResolver();
        }
        return nameResolver.resolveKey(node);
    }

    /**
     * Calls getId on the view, so the view must not be null.
     */
    public boolean isSkipped(View view) {
        return null != skippedViewIds && skippedViewIds.contains(view.getId());
    }

    /**
     * The node resolved by SelectionUtils is used for nested annotations and passed as
     * parentObject to the adapter, while the adapter's visibility check still reads the original
     * node. Calls from applyBindingElement pass true, so those views always go through their
     * adapter.
     */
    public final void bindViewTree(View viewHolder, View container, SirenNode node, Map params, boolean forcePathRegeneration) {
        if (null == viewHolder) {
            return;
        }
        SirenNode targetNode = resolveContext(node, container);
        boolean recursive = !forcePathRegeneration && viewHolder instanceof ViewElementsProvider;
        if (recursive) {
            bindAll(((ViewElementsProvider)viewHolder).getViewElements().getAnnotations(), container, targetNode);
        } else {
            //check if a custom handler was defined and apply handler functionality
            applyBindingVisibility(viewHolder, container, node, params, targetNode);
        }
    }

    public SirenNode resolveContext(SirenNode node, View view) {
        return SelectionUtils.resolveSelection(this, node, view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SirenEntity getEntity() {
        return entity;
    }

    public void setDataSource(ExtendedActionFactory dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * setup detaches from any previous parent and sets parent to null, so the new parent must be
     * assigned after it; the context then registers itself in the parent's child list.
     */
    @Override
    public void attachChild(BindingHost parent, String taskName) {
        setup(parent.getContext(), taskName);
        this.parent = parent;
        parent.addChild(this);
        styleBinder.initialize(context);
        clearState2();
    }

    /**
     * Looks the adapter up without data, so only the id, view-key and class tables apply, and lets
     * its initialize reset the view. With skipChildren false, the view's own annotations are
     * unbound one level down.
     */
    public final void unbindView(View root, View container, boolean skipChildren) {
        if (null != root) {
            BindingAdapter binding = createBinding(root, null);
            if (null != binding) {
                try {
                    binding.initialize(this, root, container);
                } catch (BindingException e) {
                    Logger2.warn("Skipping unbinding for %s", root);
                }
            }
            boolean recursive = !skipChildren && root instanceof ViewElementsProvider;
            if (recursive) {
                unbindAll(((ViewElementsProvider)root).getViewElements().getAnnotations(), container);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeListener(String entityId, String itemName, EntityUpdateListener listener) {
        // The local record is dropped by key alone, whatever listener is stored under that key.
        BaseSirenActivity context = getContext();
        context.removeSubscription(entityId, itemName, listener);
        if(null != subscriptions) {
            String subKey = subscriptionKey(entityId, itemName);
            subscriptions.remove(subKey);
        }
    }

    /**
     * Passes skipChildren true, so only the annotated views themselves are reset, not their nested
     * annotations.
     */
    public void unbindAll(Collection bindings, View root) {
        for(Object bindingObj : bindings) {
            ViewAnnotation binding = ((ViewAnnotation) bindingObj);
            View innerView = binding.getView();
            if (isSkipped(innerView)) {
                continue;
            }
            unbindView(innerView, root, true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getList() {
        // Returns an empty immutable list before getName has been called.
        return null != contextIds ? contextIds : Collections.emptyList();
    }

    /**
     * Chooses the activity keys from each listener's type: a BindingTarget uses its href with each
     * key in its key set, a FragmentHost uses its id and href, and others use the stored key. The
     * local map is kept so onResume can restore it.
     */
    public final void unsubscribeAll() {
        if (null != subscriptions) {
            BaseSirenActivity context = getContext();
            for (Map.Entry<String, EntityUpdateListener> entry : ((Set<Map.Entry<String, EntityUpdateListener>>) subscriptions.entrySet())) {
                EntityUpdateListener listener = entry.getValue();
                if (listener instanceof BaseSirenBinding.BindingTarget) {
                    BaseSirenBinding.BindingTarget binding = ((BaseSirenBinding.BindingTarget)listener);
                    String itemName = binding.getLinkHref();
                    Set<String> entityIds = binding.getKeySet();
                    for(String entityId : entityIds) {
                        context.removeSubscription(entityId, itemName, listener);
                    }
                } else if(listener instanceof FragmentHost) {
                    FragmentHost fragment = ((FragmentHost)listener);
                    context.removeSubscription(fragment.getSirenId(), fragment.getLinkHref(), listener);
                } else {
                    // Other listeners use the entity id and item name read back from the stored key.
                    Pair<String, String> key = parseKey(entry.getKey());
                    context.removeSubscription(key.first, key.second, listener);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        // Every call makes a new id from the activity's refresh tag and the current nanoTime and
        // records it, so repeated calls never return the same id.
        if (null == contextIds) {
            contextIds = new ArrayList<>();
        }
        String id = getContext().getClassRefreshTag() + "_DATABINDING_CONTEXT_" + System.nanoTime();
        contextIds.add(id);
        return id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getChildren() {
        return children;
    }

    @Override
    public void linkViews(View ctx, View root) {
        unbindView(ctx, root, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addListener(String entityId, String itemName, EntityUpdateListener listener) {
        BaseSirenActivity context = getContext();
        context.addSubscription(entityId, itemName, listener);
        if(null == subscriptions) {
            subscriptions = new ArrayMap();
        }
        String subKey = subscriptionKey(entityId, itemName);
        subscriptions.put(subKey, listener);
    }

    @Override
    public void bindEntity(SirenEntity entity) {
        this.entity = entity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLabel() {
        return taskName;
    }

    @Override
    public BindingElement createField(View container, SirenNode node) {
        String identifier = node.getNodeName();
        return createWidget(container, identifier);
    }

    /**
     * Detaches from the current parent first, then rebinds the validator and label to the new
     * activity and forgets skipped ids and recorded subscriptions.
     */
    @Override
    public void setup(BaseSirenActivity context, String taskName) {
        if (this.parent != null) {
            parent.removeChild(this);
            parent = null;
        }
        styleBinder.initialize(context);
        this.context = context;
        this.taskName = taskName;
        clearState2();
    }

    @Override
    public void post(Runnable runnable) {
        // Created lazily on the main looper, so posted runnables run on the main thread.
        if(null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        // Without an activity there is nothing to unsubscribe from, so it only logs. All pending
        // posted runnables are dropped either way.
        if (null != context) {
            unsubscribeAll();
        } else {
            Logger2.warn("Skipping unsubscribe of updatable components: %s", getLabel());
        }
        if(null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        // Re-registers each recorded listener under the entity id and item name read back from its
        // key, which relies on parseKey reversing subscriptionKey.
        if (null != subscriptions) {
            BaseSirenActivity context = getContext();
            for (Map.Entry<String, EntityUpdateListener> entry : ((Set<Map.Entry<String, EntityUpdateListener>>) subscriptions.entrySet())) {
                Pair<String, String> key = parseKey(entry.getKey());
                context.addSubscription(key.first, key.second, entry.getValue());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SirenLinkLike.CachePolicy getFieldSpec() {
        return dataModel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ValueStore getValues() {
        return viewFinder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BindingHost getParent() {
        return parent;
    }

    @Override
    public void setCallback(ViewAnnotationProvider.ViewAnnotationSet bindings) {
        this.listener = bindings;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BindingAdapter getBinding(View view) {
        // Uses no data, so only the id, view-key and class lookups can match.
        return createBinding(view, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeChild(BindingHost child) {
        if (null != children) {
            children.remove(child);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindAll(Collection bindings, View root, final SirenNode data) {
        // Every annotated view is unbound before any is bound again, so earlier adapter state is
        // reset first; each binding then forces its adapter instead of nested annotations.
        unbindAll(bindings, root);
        for (Object bindingObj : bindings) {
            ViewAnnotation binding = ((ViewAnnotation) bindingObj);
            applyBindingElement(binding, root, data, true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ViewAnnotationProvider.ViewAnnotationSet getCallback() {
        return listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addChild(BindingHost child) {
        if (null == children) {
            children = new ArrayList();
        }
        children.add(child);
    }
}
