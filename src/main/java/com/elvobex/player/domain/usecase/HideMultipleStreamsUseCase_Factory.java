/*
 * Builds HideMultipleStreamsUseCase objects for Dagger. get() takes a StreamRepository from the
 * stored provider and passes it through newInstance to the use case constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class HideMultipleStreamsUseCase_Factory implements Provider<HideMultipleStreamsUseCase> {
  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public HideMultipleStreamsUseCase_Factory(javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  /**
   * The provider is consulted on every call, and each call constructs a separate use case object.
   */
  @Override
  public HideMultipleStreamsUseCase get() {
    return newInstance(streamRepositoryProvider.get());
  }

  public static HideMultipleStreamsUseCase_Factory create(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new HideMultipleStreamsUseCase_Factory(streamRepositoryProvider);
  }

  /**
   * Lets a caller with a repository in hand skip the provider.
   */
  public static HideMultipleStreamsUseCase newInstance(StreamRepository streamRepository) {
    return new HideMultipleStreamsUseCase(streamRepository);
  }
}
