// Stand-in for the unserved HERE maps SDK: a value of the app's own kind kept in a marker's metadata.
package com.here.sdk.core;

public interface CustomMetadataValue {
    String getTag();
}
