/*
 * Shows the value bin tutorial as a frameless dialog configured by a Siren entity. newInstance
 * puts the entity in the arguments Bundle and the use-case executor in a plain field. onCreate
 * reads the entity back and sets the style, and onCreateView binds the views and fills them from
 * the entity's properties. The start button submits the entity's "valueBinStart" action with the
 * checkbox state, clears the use-case cache when the box is checked, and then dismisses the
 * dialog.
 */
package it.galrivex.mobile.profile.valuebin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.form.ActionFormHolder;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.commonassets.StyleIds;
import it.galrivex.mobile.commonassets.ViewIds;

import java.util.Map;

import javax.inject.Inject;

public class ValueBeanTutorialFragment  extends DialogFragment {
    protected @Inject
    SpathExecutor spathExecuter;
    private ISirenEntity entity;

    private TextView titleView;
    private TextView subtitleView;
    private TextView descriptionView;
    private ImageView bannerView;
    private CheckBox checkBox;
    private Button startButton;

    /**
     * Held only in a field, not in the Bundle, so a fragment the system recreates has it null; the
     * click handler checks for that.
     */
    private ISirenUseCasesExecutor useCasesExecutor;

    public static ValueBeanTutorialFragment newInstance(ISirenEntity entity, ISirenUseCasesExecutor useCasesExecutor) {
        Bundle args = new Bundle();
        // Stored under "configuration", the key onCreate reads back, so the entity must be
        // Parcelable.
        args.putParcelable("configuration", entity);

        ValueBeanTutorialFragment fragment = new ValueBeanTutorialFragment();
        fragment.useCasesExecutor = useCasesExecutor;
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Must run before populateViews, which writes into these views.
     */
    private void bindViews(View rootView) {
        titleView = (TextView) rootView.findViewById(ViewIds.valuebin_title);
        subtitleView = (TextView) rootView.findViewById(ViewIds.valuebin_subtitle);
        descriptionView = (TextView) rootView.findViewById(ViewIds.valuebin_description);
        bannerView = (ImageView) rootView.findViewById(ViewIds.valuebin_banner);
        checkBox = (CheckBox) rootView.findViewById(ViewIds.valuebin_checkbox);
        startButton = (Button) rootView.findViewById(ViewIds.valuebin_start_btn);
    }

    private void populateViews() {
        // With no entity or no properties, nothing is filled in and the start button gets no click
        // listener.
        if (entity != null) {
            Map<String, String> properties = entity.getPropertiesAsMap();
            if (properties != null) {
                String title = properties.get("title");
                if (!StringUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                else {
                    // Each missing text leaves the layout's default in place and logs the entity's
                    // node name at debug level.
                    timber.log.Timber.d("Missing text for siren entity: %s", entity.getNodeName());
                }
                String subtitle = properties.get("subTitle");
                if (!StringUtils.isEmpty(subtitle)) {
                    subtitleView.setText(subtitle);
                }
                else {
                    timber.log.Timber.d("Missing text for siren entity: %s", entity.getNodeName());
                }
                String description = properties.get("message");
                if (!StringUtils.isEmpty(description)) {
                    descriptionView.setText(description);
                }
                else {
                    timber.log.Timber.d("Missing text for siren entity: %s", entity.getNodeName());
                }

                String thumb = properties.get("thumb");
                // Casting getActivity() requires the host to be an GalrivexCommonBaseActivity.
                // The "thumb" value is handed to its image loader for the banner.
                if(!StringUtils.isEmpty(thumb)){
                    ((GalrivexCommonBaseActivity) getActivity()).getImageLoader().load(thumb, ((GalrivexCommonBaseActivity) getActivity()).getImageTaskTag()).into(new ImageViewTarget(bannerView));
                }
                else {
                    timber.log.Timber.d("Missing text for siren entity: %s", entity.getNodeName());
                }

                // The checkbox label comes from the "checkNoView" property, and the start button
                // text from "buttonStart".
                String checkboxText = properties.get("checkNoView");
                if (!StringUtils.isEmpty(checkboxText)) {
                    checkBox.setText(checkboxText);
                }
                else {
                    timber.log.Timber.d("Missing text for siren entity: %s", entity.getNodeName());
                }

                String startButtonText = properties.get("buttonStart");
                if (!StringUtils.isEmpty(startButtonText)) {
                    startButton.setText(startButtonText);
                }
                else {
                    timber.log.Timber.d("Missing text for siren entity: %s", entity.getNodeName());
                }

                startButton.setOnClickListener((View v) -> {

                    // The action, its form and its "check" field are looked up on each click.
                    ISirenAction startAction = SirenModelUtil.getActionByName(entity, "valueBinStart");
                    ActionFormHolder formHolder = ActionFormFactory.create(startAction);
                    ISirenActionField checkField = SirenModelUtil.getActionField(startAction, "check");

                    // The else binds to the inner if, so without a "check" field nothing is put in
                    // the form. With the field, a ticked box sends "true" and an unticked one
                    // sends "false".
                    if(checkField != null)
                        if(checkBox.isChecked()) {
                            formHolder.put(checkField.getName(), Boolean.toString(true));
                            if (useCasesExecutor != null) {
                                // The cache is cleared only when the box is ticked.
                                useCasesExecutor.clearCache();
                            }
                        }
                        else
                            formHolder.put(checkField.getName(), Boolean.toString(false));

                    // The host activity must be a GalrivexCommonBaseActivity, or this cast throws
                    // ClassCastException.
                    CommonBaseActivity activity =  (GalrivexCommonBaseActivity)getActivity();
                    SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
                            .setEntity(startAction)
                            .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                            .setKind(activity.getForegroundNavigationTag())
                            .setParameters(formHolder.getValues())
                            .build();


                    // Submits with BYPASS_CACHE, then dismisses the dialog right after the request
                    // is handed to the navigator.
                    activity.getSirenNavigator().navigate(request);
                    dismiss();
                });
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was made with newInstance (or given
        // arguments some other way).
        entity = getArguments().getParcelable("configuration");
        // STYLE_NO_FRAME draws no dialog frame or title, and ValueBeanDialogStyle is applied as
        // the theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, StyleIds.ValueBeanDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutIds.fragment_valuebean_tutorial, container, false);
        bindViews(rootView);
        populateViews();

        // getDialog() is null when the fragment is embedded rather than shown as a dialog, so the
        // window tweaks are skipped in that case.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Touches outside the dialog do not dismiss it, so it closes only through the start
            // button or back.
            getDialog().setCanceledOnTouchOutside(false);
        }

        return rootView;
    }
}
