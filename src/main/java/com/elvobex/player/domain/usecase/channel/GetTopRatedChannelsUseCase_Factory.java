/*
 * Creates GetTopRatedChannelsUseCase objects for Dagger from a stored ChannelRepository provider.
 * get() reads that provider and delegates to newInstance, so each call returns a new use case, and
 * create is the static way to build the factory.
 */
package com.elvobex.player.domain.usecase.channel;

import com.elvobex.player.domain.repository.ChannelRepository;

import dagger.internal.Provider;

public final class GetTopRatedChannelsUseCase_Factory implements Provider<GetTopRatedChannelsUseCase> {
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  public GetTopRatedChannelsUseCase_Factory(javax.inject.Provider<ChannelRepository> channelRepositoryProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
  }

  @Override
  public GetTopRatedChannelsUseCase get() {
    return newInstance(channelRepositoryProvider.get());
  }

  public static GetTopRatedChannelsUseCase_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider) {
    return new GetTopRatedChannelsUseCase_Factory(channelRepositoryProvider);
  }

  /**
   * Builds the use case straight from a repository that is already resolved, without any provider.
   */
  public static GetTopRatedChannelsUseCase newInstance(ChannelRepository channelRepository) {
    return new GetTopRatedChannelsUseCase(channelRepository);
  }
}
