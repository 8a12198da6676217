/*
 * Supplies AssociateStreamsToChannelUseCase objects to Dagger. It keeps one provider for the
 * channel repository and one for the stream repository. get() takes a value from each and
 * newInstance passes both to the use case constructor, while create is a static alias for the
 * constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class AssociateStreamsToChannelUseCase_Factory implements Provider<AssociateStreamsToChannelUseCase> {
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public AssociateStreamsToChannelUseCase_Factory(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  /**
   * Java evaluates arguments left to right, so the channel provider is asked before the stream
   * provider. Every call builds a separate use case.
   */
  @Override
  public AssociateStreamsToChannelUseCase get() {
    return newInstance(channelRepositoryProvider.get(), streamRepositoryProvider.get());
  }

  public static AssociateStreamsToChannelUseCase_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new AssociateStreamsToChannelUseCase_Factory(channelRepositoryProvider, streamRepositoryProvider);
  }

  /**
   * Parameters follow the use case constructor's order: channel repository first, stream
   * repository second.
   */
  public static AssociateStreamsToChannelUseCase newInstance(ChannelRepository channelRepository,
      StreamRepository streamRepository) {
    return new AssociateStreamsToChannelUseCase(channelRepository, streamRepository);
  }
}
