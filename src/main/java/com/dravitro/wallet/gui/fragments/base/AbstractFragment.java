package com.dravitro.wallet.gui.fragments.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.base.BaseActivity;
import com.dravitro.wallet.gui.interfaces.AnalyticsActivityInterface;
import com.dravitro.wallet.gui.utils.AuthorizationHandler;
import com.dravitro.wallet.interfaces.AuthorizationListener;

/**
 * Basic Fragment in the Sparkling18Core framework.
 */
@Deprecated
public abstract class AbstractFragment extends Fragment {

    public interface FragmentLifecycleListener {

        void onFragmentActivityCreated();

        void onFragmentAttach();

        void onFragmentCreate();

        void onFragmentCreateView();

        void onFragmentDestroy();

        void onFragmentDestroyView();

        void onFragmentDetach();

        void onFragmentPause();

        void onFragmentResume();

        void onFragmentStart();

        void onFragmentStop();

    }

    /**
     * Fragment listener, that is notified when there is a change of state in the Fragment.
     */
    protected FragmentLifecycleListener lifecycleListener;

    /**
     * Fragment name.
     */
    protected String name;

    /**
     * Basic Dialog.
     */
    private Dialog progressDialog;

    /**
     * Contructor of the Fragment, with the name to be used.
     *
     * @param name Name that will be used to identify this Fragment.
     */
    public AbstractFragment(String name) {
        super();
        this.name = name;
    }

    /**
     * @return The Activity as an AnalyticsActivityInterface, or null if it isn't one.
     */
    private AnalyticsActivityInterface getAnalyticsActivityInterface() {
        // Activities that don't implement the interface yield null, and every sendAnalyticsAction
        // overload then sends nothing.
        if (getActivity() instanceof AnalyticsActivityInterface) {
            return (AnalyticsActivityInterface) getActivity();
        }
        return null;
    }

    /**
     * Close the progress dialog.
     */
    protected void closeProgressDialog(){
        if(progressDialog!=null){
            progressDialog.dismiss();
            // Clearing the field makes repeated calls harmless.
            progressDialog = null;
        }
    }

    /**
     * @return Base Activity of this application.
     */
    protected BaseActivity getBaseActivity() {
        // Throws ClassCastException if the hosting activity is not a BaseActivity.
        return (BaseActivity)getActivity();
    }

    /**
     * @return The Fragment name.
     */
    public String getName() {
        return name;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every lifecycle callback notifies the listener only after the framework's super call has
        // run.
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentActivityCreated();
        }
        // Together with setUserVisibleHint this fires onShow whether visibility is set before or
        // after the activity exists.
        if (getUserVisibleHint()) {
            onShow();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentAttach();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentCreate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentCreateView();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed before the view is torn down so it never outlives the view.
        closeProgressDialog();
        super.onDestroyView();
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentDetach();
        }
    }

    /**
     * Called when the Fragment becomes visible to the user.
     */
    protected void onShow() {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentStop();
        }
    }

    /** Track an action to the analytics manager.
     * @param category The Category of the Action.
     * @param action The Action.
     * @param value The Value of the Action.
     */
    protected void sendAnalyticsAction(String category, String action, int value) {
        AnalyticsActivityInterface baseInterface = getAnalyticsActivityInterface();
        if (baseInterface != null) {
            Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction(category, baseInterface.getActivityAlias(), action, value);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before an activity is attached, onShow is left to onActivityCreated.
        if (isVisibleToUser && getActivity() != null) {
            onShow();
        }
    }

    /**
     * Shows the AuthorizationHandler and handles the success of the process.
     *
     * @param listener Listener utilized to receive the generated authorization code.
     */
    protected void showAuthorizationHandler(AuthorizationListener listener) {
        // Delegates with authenticate set to false.
        showAuthorizationHandler(false, listener);
    }

    /**
     * Show a custom toast message.
     *
     * @param message Desired message.
     * @param idImage Reference for the image to be displayed beside the text.
     */
    public void showCustomToast(String message, int idImage) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_custom_toast, (ViewGroup) getActivity().findViewById(R.id.layout_custom_toast));

        ImageView image = (ImageView) layout.findViewById(R.id.img_toast);

        //set image, if exist a image
        if (idImage != 0)
            image.setImageResource(idImage);
            //else hide image, on view
        else
            image.setVisibility(View.GONE);

        TextView text = (TextView)layout.findViewById(R.id.text_toast);
        text.setText(message);

        Toast toast = new Toast(getActivity().getApplicationContext());
        // fill the screen
        toast.setGravity(Gravity.FILL, 0, 0);
        //the range of time that toast will be displayed
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Shows up the ProgressDialog.
     *
     * @param id Message Resource ID.
     */
    protected void showProgressDialog(int id){
        showProgressDialog(getString(id));
    }

    /**
     * Shows the toast message.
     *
     * @param id The message resource ID to display.
     */
    protected void showToast(int id) {
        showToast(getString(id));
    }

    /**
     * Shows the AuthorizationHandler and handles the success of the process.
     *
     * @param authenticate true to re-authenticate the authorization prompt, false otherwise.
     * @param listener     Listener utilized to receive the generated authorization code.
     */
    protected void showAuthorizationHandler(boolean authenticate, AuthorizationListener listener) {
        // The hosting activity must be an AppCompatActivity, or this cast throws.
        AuthorizationHandler handler = AuthorizationHandler.create(((AppCompatActivity) getActivity()),
                Sparkling18Core.coreManager.preferencesManager,
                Sparkling18Core.coreManager.apiExecutor);
        handler.request(authenticate, listener);
    }

    /**
     * Shows up the ProgressDialog.
     *
     * @param message Message.
     */
    protected void showProgressDialog(String message){
        closeProgressDialog();
        progressDialog = new Dialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_loading);

        TextView messageTxt = (TextView)progressDialog.findViewById(R.id.tw_loading);
        // A null message keeps the layout's own text.
        if(message!=null){
            messageTxt.setText(message);
        }

        // The user cannot dismiss it; only closeProgressDialog or onDestroyView removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    /**
     * Shows the toast message.
     *
     * @param message The message to display.
     */
    protected void showToast(CharSequence message) {
        // Callbacks may arrive after the fragment has left its activity; the toast is then
        // silently dropped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /** Track an action to the analytics manager.
     * @param category The Category of the Action.
     * @param action The Action.
     */
    protected void sendAnalyticsAction(String category, String action) {
        AnalyticsActivityInterface baseInterface = getAnalyticsActivityInterface();
        if (baseInterface != null) {
            Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction(category, baseInterface.getActivityAlias(), action);
        }
    }

    /** Track an action to the analytics manager.
     * @param name The Action.
     */
    protected void sendAnalyticsAction(String name) {
        AnalyticsActivityInterface baseInterface = getAnalyticsActivityInterface();
        if (baseInterface != null) {
            Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction(name, baseInterface.getActivityAlias());
        }
    }

}
