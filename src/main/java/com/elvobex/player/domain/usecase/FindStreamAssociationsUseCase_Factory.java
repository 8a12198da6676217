/*
 * Supplies FindStreamAssociationsUseCase objects to Dagger. Three providers are kept: the channel
 * repository, the stream repository, and a StreamMatchingUseCase, which is a use case handed to
 * another use case through the same provider mechanism. get() pulls one value from each, and
 * newInstance passes them to the use case constructor; create is a static alias for the
 * constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class FindStreamAssociationsUseCase_Factory implements Provider<FindStreamAssociationsUseCase> {
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  /**
   * Queried on every get() like the repositories, so the matching use case is resolved again each
   * time this factory builds an instance.
   */
  private final javax.inject.Provider<StreamMatchingUseCase> streamMatchingUseCaseProvider;

  public FindStreamAssociationsUseCase_Factory(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<StreamMatchingUseCase> streamMatchingUseCaseProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.streamMatchingUseCaseProvider = streamMatchingUseCaseProvider;
  }

  @Override
  public FindStreamAssociationsUseCase get() {
    return newInstance(channelRepositoryProvider.get(), streamRepositoryProvider.get(), streamMatchingUseCaseProvider.get());
  }

  public static FindStreamAssociationsUseCase_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<StreamMatchingUseCase> streamMatchingUseCaseProvider) {
    return new FindStreamAssociationsUseCase_Factory(channelRepositoryProvider, streamRepositoryProvider, streamMatchingUseCaseProvider);
  }

  /**
   * Parameters run channel repository, stream repository, matching use case. Because the types are
   * distinct, a wrong order is a compile error.
   */
  public static FindStreamAssociationsUseCase newInstance(ChannelRepository channelRepository,
      StreamRepository streamRepository, StreamMatchingUseCase streamMatchingUseCase) {
    return new FindStreamAssociationsUseCase(channelRepository, streamRepository, streamMatchingUseCase);
  }
}
