/*
 * Assembles AuthRenewalWorker objects from two values known only when a worker runs, the Context
 * and WorkerParameters, plus three injected services: a PlaylistRepository, an XtreamAuthService
 * and a CredentialEncryption. It does not implement a provider interface, because get needs those
 * runtime arguments; the assisted-factory Impl calls it instead. On every get the services are
 * resolved from their providers in declaration order, and newInstance constructs the worker.
 */
package com.elvobex.player.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.elvobex.player.data.local.security.CredentialEncryption;
import com.elvobex.player.data.remote.xtream.XtreamAuthService;
import com.elvobex.player.domain.repository.PlaylistRepository;

import javax.inject.Provider;

public final class AuthRenewalWorker_Factory {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<XtreamAuthService> xtreamAuthServiceProvider;

  private final Provider<CredentialEncryption> credentialEncryptionProvider;

  public AuthRenewalWorker_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<XtreamAuthService> xtreamAuthServiceProvider,
      Provider<CredentialEncryption> credentialEncryptionProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.xtreamAuthServiceProvider = xtreamAuthServiceProvider;
    this.credentialEncryptionProvider = credentialEncryptionProvider;
  }

  public AuthRenewalWorker get(Context context, WorkerParameters workerParams) {
    // Nothing is cached here. Each call fetches the three services afresh from their providers, so
    // a new worker receives whatever instances those providers return at that moment.
    return newInstance(context, workerParams, playlistRepositoryProvider.get(), xtreamAuthServiceProvider.get(), credentialEncryptionProvider.get());
  }

  public static AuthRenewalWorker_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<XtreamAuthService> xtreamAuthServiceProvider,
      Provider<CredentialEncryption> credentialEncryptionProvider) {
    return new AuthRenewalWorker_Factory(playlistRepositoryProvider, xtreamAuthServiceProvider, credentialEncryptionProvider);
  }

  /**
   * Static constructor shortcut for callers that already hold all five arguments. The arguments
   * are positional and pass straight through to AuthRenewalWorker's constructor in this order.
   */
  public static AuthRenewalWorker newInstance(Context context, WorkerParameters workerParams,
      PlaylistRepository playlistRepository, XtreamAuthService xtreamAuthService,
      CredentialEncryption credentialEncryption) {
    return new AuthRenewalWorker(context, workerParams, playlistRepository, xtreamAuthService, credentialEncryption);
  }
}
