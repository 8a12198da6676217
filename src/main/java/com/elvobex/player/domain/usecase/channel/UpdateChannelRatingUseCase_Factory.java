/*
 * Supplies UpdateChannelRatingUseCase instances backed by a ChannelRepository provider. The
 * provider is kept unchanged after construction, and each get() resolves it and passes the
 * repository to newInstance, which builds a new use case.
 */
package com.elvobex.player.domain.usecase.channel;

import com.elvobex.player.domain.repository.ChannelRepository;

import dagger.internal.Provider;

public final class UpdateChannelRatingUseCase_Factory implements Provider<UpdateChannelRatingUseCase> {
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  public UpdateChannelRatingUseCase_Factory(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
  }

  @Override
  public UpdateChannelRatingUseCase get() {
    return newInstance(channelRepositoryProvider.get());
  }

  public static UpdateChannelRatingUseCase_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider) {
    return new UpdateChannelRatingUseCase_Factory(channelRepositoryProvider);
  }

  /**
   * Direct constructor call for callers that already hold a ChannelRepository.
   */
  public static UpdateChannelRatingUseCase newInstance(ChannelRepository channelRepository) {
    return new UpdateChannelRatingUseCase(channelRepository);
  }
}
