package it.galrivex.mobile.commonassets.util;

import cache.SirenCache;
import it.galrivex.mobile.commonassets.model.SirenEntity;

import java.io.IOException;

import parser.LoadException;

public class UrlResolver {

    /**
     * Only urls starting with "/" get the baseUrl property of the cached "settings" entity in
     * front. If any step of the lookup fails, the url is returned without a prefix.
     */
    public static String resolveUrl(SirenCache cache, String url) {
        String baseUrl = "";

        // if url does not start with http (https, too) and start with /, we need to add base path
        if (url != null && !url.startsWith("http") && url.startsWith("/")) {
            try {
                SirenEntity settings = (SirenEntity) cache.getEntry("settings").getContent();
                baseUrl = settings.getProperties().get("baseUrl");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (LoadException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return (baseUrl != null ? baseUrl : "") + url;
    }
}
