/*
 * Creates RecordStreamFailureUseCase objects for dependency injection, taking the StreamRepository
 * from a provider on each get and forwarding it to newInstance.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class RecordStreamFailureUseCase_Factory implements Provider<RecordStreamFailureUseCase> {
  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public RecordStreamFailureUseCase_Factory(javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  @Override
  public RecordStreamFailureUseCase get() {
    return newInstance(streamRepositoryProvider.get());
  }

  /**
   * Static entry point that returns a factory bound to the given provider. It does not call the
   * provider, so nothing is resolved until get runs.
   */
  public static RecordStreamFailureUseCase_Factory create(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new RecordStreamFailureUseCase_Factory(streamRepositoryProvider);
  }

  public static RecordStreamFailureUseCase newInstance(StreamRepository streamRepository) {
    return new RecordStreamFailureUseCase(streamRepository);
  }
}
