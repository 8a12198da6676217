/*
 * Builds UnhideAllStreamsUseCase instances, taking a StreamRepository from the stored provider in
 * get and passing it to newInstance, which calls the constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class UnhideAllStreamsUseCase_Factory implements Provider<UnhideAllStreamsUseCase> {
  /**
   * Kept as a provider so the repository is looked up on each get instead of when this factory is
   * made.
   */
  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public UnhideAllStreamsUseCase_Factory(javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  @Override
  public UnhideAllStreamsUseCase get() {
    return newInstance(streamRepositoryProvider.get());
  }

  public static UnhideAllStreamsUseCase_Factory create(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new UnhideAllStreamsUseCase_Factory(streamRepositoryProvider);
  }

  public static UnhideAllStreamsUseCase newInstance(StreamRepository streamRepository) {
    return new UnhideAllStreamsUseCase(streamRepository);
  }
}
