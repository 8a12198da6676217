/*
 * Produces ShowStreamUseCase instances by taking a StreamRepository from the stored provider in
 * get and passing it to newInstance for construction.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class ShowStreamUseCase_Factory implements Provider<ShowStreamUseCase> {
  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public ShowStreamUseCase_Factory(javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  @Override
  public ShowStreamUseCase get() {
    return newInstance(streamRepositoryProvider.get());
  }

  /**
   * Static shortcut that only wraps the provider, so no repository is resolved until get runs.
   */
  public static ShowStreamUseCase_Factory create(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new ShowStreamUseCase_Factory(streamRepositoryProvider);
  }

  /**
   * Callable directly when a repository is already at hand.
   */
  public static ShowStreamUseCase newInstance(StreamRepository streamRepository) {
    return new ShowStreamUseCase(streamRepository);
  }
}
