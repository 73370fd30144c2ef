/*
 * Holds an injected Context and two ServiceDependency values and, for each URL passed to create,
 * builds a ServiceContext from them together with that URL.
 */
package app.inject.factory;

import android.content.Context;

import javax.inject.Inject;

import support.ServiceDependency;

public class ServiceFactory {

  public final Context context;
  public final ServiceDependency firstDependency;
  public final ServiceDependency secondDependency;

  @Inject
  public ServiceFactory(Context context, ServiceDependency firstDependency, ServiceDependency secondDependency) {
    this.context = context;
    this.firstDependency = firstDependency;
    this.secondDependency = secondDependency;
  }

  public ServiceContext create(String url) {
    return ServiceContext.create(context, firstDependency, secondDependency, url);
  }
}
