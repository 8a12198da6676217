/*
 * Builds GetHiddenStreamsUseCase objects for Dagger. get() draws a StreamRepository from the
 * stored provider and hands it through newInstance to the use case constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class GetHiddenStreamsUseCase_Factory implements Provider<GetHiddenStreamsUseCase> {
  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public GetHiddenStreamsUseCase_Factory(javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  /**
   * Queries the provider on each call, and each call yields a separate use case object.
   */
  @Override
  public GetHiddenStreamsUseCase get() {
    return newInstance(streamRepositoryProvider.get());
  }

  public static GetHiddenStreamsUseCase_Factory create(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new GetHiddenStreamsUseCase_Factory(streamRepositoryProvider);
  }

  /**
   * Static, so a repository already in hand can be used without a provider.
   */
  public static GetHiddenStreamsUseCase newInstance(StreamRepository streamRepository) {
    return new GetHiddenStreamsUseCase(streamRepository);
  }
}
