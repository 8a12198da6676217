/*
 * Creates UnhideAllChannelsUseCase objects. get asks the held provider for a ChannelRepository and
 * forwards it to newInstance, which invokes the constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.ChannelRepository;

import dagger.internal.Provider;

public final class UnhideAllChannelsUseCase_Factory implements Provider<UnhideAllChannelsUseCase> {
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  public UnhideAllChannelsUseCase_Factory(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
  }

  @Override
  public UnhideAllChannelsUseCase get() {
    // Each call returns a new use case. The repository inside is whatever the provider yields,
    // shared or not according to its binding.
    return newInstance(channelRepositoryProvider.get());
  }

  public static UnhideAllChannelsUseCase_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider) {
    return new UnhideAllChannelsUseCase_Factory(channelRepositoryProvider);
  }

  public static UnhideAllChannelsUseCase newInstance(ChannelRepository channelRepository) {
    return new UnhideAllChannelsUseCase(channelRepository);
  }
}
