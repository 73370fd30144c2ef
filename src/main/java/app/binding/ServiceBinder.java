/*
 * Fluent contract that takes a Service and exposes the resulting ServiceComponent through
 * getBuilder.
 */
package app.binding;

import android.app.Service;

import component.ServiceComponent;

public interface ServiceBinder {

    ServiceBinder bindService(Service service);

    ServiceComponent getBuilder();

}
