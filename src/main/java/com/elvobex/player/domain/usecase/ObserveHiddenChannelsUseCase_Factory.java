/*
 * Supplies ObserveHiddenChannelsUseCase objects to Dagger. get resolves a ChannelRepository from
 * the held provider and hands it to newInstance, which calls the constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.ChannelRepository;

import dagger.internal.Provider;

public final class ObserveHiddenChannelsUseCase_Factory implements Provider<ObserveHiddenChannelsUseCase> {
  /**
   * Resolved on every get call rather than once, so the repository each use case receives follows
   * whatever scoping its provider applies.
   */
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  public ObserveHiddenChannelsUseCase_Factory(javax.inject.Provider<ChannelRepository> channelRepositoryProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
  }

  @Override
  public ObserveHiddenChannelsUseCase get() {
    // Each call builds a new use case object, because newInstance always invokes the constructor.
    return newInstance(channelRepositoryProvider.get());
  }

  public static ObserveHiddenChannelsUseCase_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider) {
    return new ObserveHiddenChannelsUseCase_Factory(channelRepositoryProvider);
  }

  public static ObserveHiddenChannelsUseCase newInstance(ChannelRepository channelRepository) {
    return new ObserveHiddenChannelsUseCase(channelRepository);
  }
}
