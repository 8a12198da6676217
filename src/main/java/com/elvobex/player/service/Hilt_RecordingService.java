/*
 * Base class for RecordingService that lazily creates a Hilt component manager and injects the
 * service's fields before Service.onCreate runs. componentManagerInternal uses double-checked
 * locking on a volatile field, so at most one ServiceComponentManager exists per service even if
 * several threads ask at once. inject then casts that component to
 * RecordingService_GeneratedInjector and passes this service to it.
 */
package com.elvobex.player.service;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_RecordingService extends Service implements GeneratedComponentManager<Object> {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Ensures field injection happens at most once per service instance, even if inject() is called
   * again.
   */
  private boolean injected = false;

  public GeneratedComponentManager componentManager() {
    return componentManagerInternal();
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  public final ServiceComponentManager componentManagerInternal() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector runs, so a failure inside injection is not retried on
      // a later call.
      injected = true;
      ((RecordingService_GeneratedInjector) this.generatedComponent()).injectRecordingService((RecordingService) this);
    }
  }

  @Override
  public void onCreate() {
    // Injection runs before the framework's onCreate, so the fields are already set once control
    // returns to any subclass code.
    inject();
    super.onCreate();
  }
}
