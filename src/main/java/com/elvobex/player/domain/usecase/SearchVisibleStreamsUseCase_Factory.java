/*
 * Provides SearchVisibleStreamsUseCase objects by resolving a StreamRepository from the stored
 * provider inside get and passing it to newInstance, which calls the constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class SearchVisibleStreamsUseCase_Factory implements Provider<SearchVisibleStreamsUseCase> {
  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public SearchVisibleStreamsUseCase_Factory(javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  @Override
  public SearchVisibleStreamsUseCase get() {
    return newInstance(streamRepositoryProvider.get());
  }

  /**
   * Wraps the given provider without resolving it, so creating the factory has no effect on the
   * repository until get is called.
   */
  public static SearchVisibleStreamsUseCase_Factory create(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new SearchVisibleStreamsUseCase_Factory(streamRepositoryProvider);
  }

  public static SearchVisibleStreamsUseCase newInstance(StreamRepository streamRepository) {
    return new SearchVisibleStreamsUseCase(streamRepository);
  }
}
