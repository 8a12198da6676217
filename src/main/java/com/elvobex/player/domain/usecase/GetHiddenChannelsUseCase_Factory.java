/*
 * Builds GetHiddenChannelsUseCase objects for Dagger. get() takes a ChannelRepository from the
 * stored provider and passes it through newInstance to the use case constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.ChannelRepository;

import dagger.internal.Provider;

public final class GetHiddenChannelsUseCase_Factory implements Provider<GetHiddenChannelsUseCase> {
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  public GetHiddenChannelsUseCase_Factory(javax.inject.Provider<ChannelRepository> channelRepositoryProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
  }

  /**
   * Calls the provider every time, so each invocation returns a separate use case object.
   */
  @Override
  public GetHiddenChannelsUseCase get() {
    return newInstance(channelRepositoryProvider.get());
  }

  public static GetHiddenChannelsUseCase_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider) {
    return new GetHiddenChannelsUseCase_Factory(channelRepositoryProvider);
  }

  /**
   * Builds the use case straight from a repository, without any provider.
   */
  public static GetHiddenChannelsUseCase newInstance(ChannelRepository channelRepository) {
    return new GetHiddenChannelsUseCase(channelRepository);
  }
}
