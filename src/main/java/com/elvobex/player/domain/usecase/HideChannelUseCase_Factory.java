/*
 * Builds HideChannelUseCase objects for Dagger. get() draws a ChannelRepository from the stored
 * provider and passes it through newInstance to the use case constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.ChannelRepository;

import dagger.internal.Provider;

public final class HideChannelUseCase_Factory implements Provider<HideChannelUseCase> {
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  public HideChannelUseCase_Factory(javax.inject.Provider<ChannelRepository> channelRepositoryProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
  }

  /**
   * Calls the provider on each invocation and always returns a new use case.
   */
  @Override
  public HideChannelUseCase get() {
    return newInstance(channelRepositoryProvider.get());
  }

  public static HideChannelUseCase_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider) {
    return new HideChannelUseCase_Factory(channelRepositoryProvider);
  }

  /**
   * Static, for building the use case directly from a repository.
   */
  public static HideChannelUseCase newInstance(ChannelRepository channelRepository) {
    return new HideChannelUseCase(channelRepository);
  }
}
