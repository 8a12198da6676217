/*
 * Builds ShowChannelUseCase objects. get asks the held provider for a ChannelRepository and passes
 * it to newInstance, which invokes the constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.ChannelRepository;

import dagger.internal.Provider;

public final class ShowChannelUseCase_Factory implements Provider<ShowChannelUseCase> {
  /**
   * Read on every get, so the factory itself can be created before any ChannelRepository exists.
   */
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  public ShowChannelUseCase_Factory(javax.inject.Provider<ChannelRepository> channelRepositoryProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
  }

  @Override
  public ShowChannelUseCase get() {
    // Returns a new use case per call, holding whatever repository the provider yields.
    return newInstance(channelRepositoryProvider.get());
  }

  public static ShowChannelUseCase_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider) {
    return new ShowChannelUseCase_Factory(channelRepositoryProvider);
  }

  public static ShowChannelUseCase newInstance(ChannelRepository channelRepository) {
    return new ShowChannelUseCase(channelRepository);
  }
}
