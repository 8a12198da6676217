/*
 * Provides SuggestStreamsForChannelUseCase objects. get pulls a StreamRepository from the held
 * provider and hands it to newInstance, which calls the constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class SuggestStreamsForChannelUseCase_Factory implements Provider<SuggestStreamsForChannelUseCase> {
  /**
   * Only a StreamRepository is injected, and no channel repository is supplied to this use case.
   */
  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public SuggestStreamsForChannelUseCase_Factory(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  @Override
  public SuggestStreamsForChannelUseCase get() {
    // Builds a new use case per call, with the repository resolved at call time rather than at
    // factory creation.
    return newInstance(streamRepositoryProvider.get());
  }

  public static SuggestStreamsForChannelUseCase_Factory create(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new SuggestStreamsForChannelUseCase_Factory(streamRepositoryProvider);
  }

  public static SuggestStreamsForChannelUseCase newInstance(StreamRepository streamRepository) {
    return new SuggestStreamsForChannelUseCase(streamRepository);
  }
}
