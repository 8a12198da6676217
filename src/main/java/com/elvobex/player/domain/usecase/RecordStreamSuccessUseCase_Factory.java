/*
 * Builds RecordStreamSuccessUseCase instances. get asks the held provider for a StreamRepository
 * and passes it to newInstance, which invokes the constructor directly.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class RecordStreamSuccessUseCase_Factory implements Provider<RecordStreamSuccessUseCase> {
  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public RecordStreamSuccessUseCase_Factory(javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  @Override
  public RecordStreamSuccessUseCase get() {
    return newInstance(streamRepositoryProvider.get());
  }

  public static RecordStreamSuccessUseCase_Factory create(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new RecordStreamSuccessUseCase_Factory(streamRepositoryProvider);
  }

  /**
   * Lets callers that already hold a repository build the use case without a provider. get also
   * routes through here, so construction happens in one place.
   */
  public static RecordStreamSuccessUseCase newInstance(StreamRepository streamRepository) {
    return new RecordStreamSuccessUseCase(streamRepository);
  }
}
