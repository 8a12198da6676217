/*
 * Implements the auth renewal assisted factory by forwarding every create call, with its runtime
 * Context and WorkerParameters, to an AuthRenewalWorker_Factory that fills in the injected
 * services. The two static methods each wrap a single new Impl in an InstanceFactory. Whichever
 * provider type a caller needs, that provider hands back the same Impl each time.
 */
package com.elvobex.player.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class AuthRenewalWorker_AssistedFactory_Impl implements AuthRenewalWorker_AssistedFactory {
  private final AuthRenewalWorker_Factory delegateFactory;

  public AuthRenewalWorker_AssistedFactory_Impl(AuthRenewalWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AuthRenewalWorker create(Context context, WorkerParameters workerParams) {
    // Returns AuthRenewalWorker, a narrower type than the interface's ListenableWorker, which Java
    // permits for overrides.
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<AuthRenewalWorker_AssistedFactory> create(
      AuthRenewalWorker_Factory delegateFactory) {
    return InstanceFactory.create(new AuthRenewalWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<AuthRenewalWorker_AssistedFactory> createFactoryProvider(
      AuthRenewalWorker_Factory delegateFactory) {
    return InstanceFactory.create(new AuthRenewalWorker_AssistedFactory_Impl(delegateFactory));
  }
}
