package it.galrivex.mobile.notification;

/**
 * The marketing-cloud push service: started by the application, told the signed-in contact by the
 * session headers (x-salesforce-id).
 */
public interface MarketingCloudService {

    void initialize();

    void setContactKey(String contactKey);
}
