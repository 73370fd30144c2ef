/*
 * Hosts the contact-us screens by registering, in onCreate, a router that maps the "contactUs"
 * route to the main fragment's factory and "contactUsForm" to the form fragment's factory.
 */
package it.galrivex.mobile.profile.activity;

import android.os.Bundle;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.profile.activity.fragment.ContactUsFormFragment;
import it.galrivex.mobile.profile.activity.fragment.ContactUsMainFragment;

public class ContactUsActivity extends GalrivexCommonBaseActivity {


    public static class ContactUsActivityFragments extends ComponentRegistry.FragmentRouter {

        public ContactUsActivityFragments() {
            this.route("contactUs")
                .setFactory(new ContactUsMainFragment.ContactUsMainFragmentFactory());

            this.route("contactUsForm")
                .setFactory(new ContactUsFormFragment.ContactUsFormFragmentFactory());
        }

    }

    /**
     * Always returns false, whatever the activity's state.
     */
    public boolean validateErrorMessages() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration follows super.onCreate, so it uses the factory registry the base activity
        // has set up by then.
        getFragmentsFactories()
            .register(new ContactUsActivityFragments());
    }
}
