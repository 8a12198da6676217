/*
 * Creates SelectBestStreamUseCase objects. get fetches a StreamRepository from the held provider
 * and forwards it to newInstance for construction.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class SelectBestStreamUseCase_Factory implements Provider<SelectBestStreamUseCase> {
  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public SelectBestStreamUseCase_Factory(javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  @Override
  public SelectBestStreamUseCase get() {
    // Each call yields a separate use case object. Whether the repository inside it is shared
    // depends on the provider passed to create or the constructor.
    return newInstance(streamRepositoryProvider.get());
  }

  public static SelectBestStreamUseCase_Factory create(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new SelectBestStreamUseCase_Factory(streamRepositoryProvider);
  }

  public static SelectBestStreamUseCase newInstance(StreamRepository streamRepository) {
    return new SelectBestStreamUseCase(streamRepository);
  }
}
