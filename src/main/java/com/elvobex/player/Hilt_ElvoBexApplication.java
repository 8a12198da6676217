/*
 * Base application class that owns the root dependency component and injects the application once
 * at startup. The component manager creates the root component from a supplier when it is
 * requested. generatedComponent exposes that component, and onCreate triggers injection through
 * it.
 */
package com.elvobex.player;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_ElvoBexApplication extends Application implements GeneratedComponentManager {
  /**
   * The supplier passes this application to ApplicationContextModule so the graph can provide the
   * application context; it runs when the manager first needs the component.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerElvoBexApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_ElvoBexApplication.this))
          .build();
    }
  });

  private boolean injected = false;

  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  // Injects the application's fields only once
  public void hiltInternalInject() {
    if (!injected) {
      // Set before injecting, so a second call, or one after a failed injection, does nothing.
      injected = true;
      ((ElvoBexApplication_GeneratedInjector) generatedComponent()).injectElvoBexApplication(
          (ElvoBexApplication) this);
    }
  }

  @Override
  public void onCreate() {
    // Injects before calling super, so the fields are set before the framework's onCreate logic
    // runs.
    hiltInternalInject();
    super.onCreate();
  }
}
