/*
 * Runs a Siren action as a navigation request. When the activity is connected, it checks every
 * action field against the presenter's cache. Only if all fields pass does it build the request
 * parameters, either from the cache or from pair objects, and send a non-cacheable request through
 * the activity's Siren navigator. Offline, it logs the action name and reports a
 * DataBindingException to the activity instead. The constructor flags decide whether the request
 * asks for a reset on success.
 */
package app.siren.click;

import android.view.View;

import app.databinding.BindingHost;
import logging.Logger2;
import rules.FieldRule;
import it.galrivex.mobile.commonassets.databinding.binding.DataBindingException;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.SirenAction;
import it.galrivex.mobile.commonassets.model.SirenActionPairObject;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.ui.activity.ViewAncestry;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SirenActionExecutor {

    public final boolean forceReload;
    public final BindingHost presenter;
    public final SirenAction action;
    public final BaseSirenActivity activity;
    public final SirenLinkLike.CachePolicy strategy;

    public SirenActionExecutor(SirenAction action, BaseSirenActivity activity, BindingHost presenter) {
        // The short form uses CachePolicy.NONE and flags 0x01, so it asks for no reset on success.
        this(action, activity, presenter, SirenLinkLike.CachePolicy.NONE, 0x01);
    }

    public SirenActionExecutor(SirenAction action, BaseSirenActivity activity, BindingHost presenter, SirenLinkLike.CachePolicy strategy, int flags) {
        this.action = action;
        this.activity = activity;
        this.presenter = presenter;
        this.strategy = strategy;
        // bit 0x02 requests a reset once the navigation succeeds
        this.forceReload = (flags & 0x02) == 0x02;
    }

    /**
     * Returns the class refresh tag when the action's noSpinner property equals "true" in any
     * letter case, otherwise the foreground navigation tag. The result becomes the request's tag.
     */
    public final String loadingMessage(SirenAction action) {
        String navTag = activity.getForegroundNavigationTag();
        return (action.getProperties().containsKey("noSpinner") && "true".equalsIgnoreCase(action.getProperties().get("noSpinner")))
            ? activity.getClassRefreshTag()
            : navTag;
    }

    public void execute(View v, Map<String, String> params) {
        if (activity.isConnected()) {
            boolean allValid = true;
            // The loop runs over every field rather than stopping at the first failure, so each
            // invalid field gets its own validation notice.
            for (ISirenActionField f : action.getFields()) {
                String key = f.getRelativeSpathExpression(presenter.getEntity());

                FieldRule.Result fv = presenter.getCache().validateField(key);
                boolean nv = fv.isValid();

                allValid = allValid && nv;
                if (!nv) {
                    presenter.getCache().notifyValidation(key, fv);
                }
            }

            Map<String, Object> options = new HashMap<>();
            // If any field fails, nothing is sent, and the per-field notices are the only
            // feedback.
            if (allValid) {
                // Without body data, the cache builds the parameters. With body data, the map
                // holds a single "data" entry of pair objects built from the action's parent,
                // which is cast to SirenEntity.
                if (action.getBodyData() == null) {
                    options = presenter.getCache().buildParams(action);
                } else {
                    options.put("data", buildActionPairs((SirenEntity) action.getParent()));
                }

                String loadingMessage = loadingMessage(action);
                final SimpleNavigationRequest navigationRequest = SimpleNavigationRequest.Builder.create()
                    .setNode(action)
                    .setCacheStrategy(strategy)
                    .setTag(loadingMessage)
                    .setParameters(options)
                    .setOptions(params)
                    .setPersistent(ViewAncestry.hasActivityAncestor(v))
                    .setResetOnSuccess(forceReload)
                    .setCacheable(false)
                    .build();

                activity.getSirenNavigator().navigate(navigationRequest);
            }
        } else {
            Logger2.log("Cannot execute action %s while offline", action.getName());
            activity.handleError(new DataBindingException("Cannot execute action offline"), action);
        }
    }

    /**
     * Works from the entity's first action, which must exist. It copies that action's body pairs,
     * then puts a pair made of the action id, the entity's "id" property and quantity "1" at the
     * index given by the current action step. Blank ids become null.
     */
    public Object buildActionPairs(SirenEntity entity) {
        SirenAction action = entity.getActions().get(0);
        Integer currentStep = entity.getActions().get(0).getCurrentActionStep();

        String id = StringUtils.isBlank(action.getId()) ? null : action.getId();
        String pairing = StringUtils.isBlank(entity.getProperties().get("id")) ? null : entity.getProperties().get("id");
        List<SirenActionPairObject> pairObjects = new ArrayList<>();
        // When the body data list is null or empty the copy is empty, so only step 0 can then add
        // a pair.
        if (action.getBodyData().getData() != null && action.getBodyData().getData().size() > 0) {
            for (SirenActionPairObject p : action.getBodyData().getData()) {
                SirenActionPairObject object = new SirenActionPairObject.PairObjectBuilder()
                    .setArticle2(p.getArticle())
                    .setPairing2(p.getPairing())
                    .setQuantity2(p.getQuantity())
                    .build();
                pairObjects.add(object);
            }
        }

        // Example with three copied pairs: step 1 replaces index 1, step 3 appends a fourth pair,
        // and step 4 or a null step leaves the list unchanged.
        if (currentStep != null) {
            if (currentStep <= pairObjects.size()) {
                if (currentStep < pairObjects.size()) {
                    pairObjects.remove(currentStep.intValue());
                }
                pairObjects.add(currentStep.intValue(), new SirenActionPairObject.PairObjectBuilder().setArticle2(id).setPairing2(pairing).setQuantity2("1").build());
            }
        }
        return pairObjects;
    }
}
