/*
 * Builds HideStreamUseCase objects for Dagger. get() pulls a StreamRepository from the stored
 * provider and hands it through newInstance to the use case constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class HideStreamUseCase_Factory implements Provider<HideStreamUseCase> {
  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public HideStreamUseCase_Factory(javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  /**
   * Queries the provider each time, producing a new use case per call.
   */
  @Override
  public HideStreamUseCase get() {
    return newInstance(streamRepositoryProvider.get());
  }

  public static HideStreamUseCase_Factory create(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new HideStreamUseCase_Factory(streamRepositoryProvider);
  }

  /**
   * Static, for building directly from an existing repository.
   */
  public static HideStreamUseCase newInstance(StreamRepository streamRepository) {
    return new HideStreamUseCase(streamRepository);
  }
}
