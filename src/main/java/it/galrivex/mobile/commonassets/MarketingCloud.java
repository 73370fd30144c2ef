package it.galrivex.mobile.commonassets;

/**
 * The marketing-cloud push service: started with the application, told when the user signs out.
 */
public interface MarketingCloud {

    void start();

    void onLogout();
}
