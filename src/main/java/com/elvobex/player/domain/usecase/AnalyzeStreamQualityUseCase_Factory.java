/*
 * Builds AnalyzeStreamQualityUseCase objects for Dagger. The constructor stores a StreamRepository
 * provider, and get() draws a repository from it and passes it to newInstance, which calls the use
 * case constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class AnalyzeStreamQualityUseCase_Factory implements Provider<AnalyzeStreamQualityUseCase> {
  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public AnalyzeStreamQualityUseCase_Factory(javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  /**
   * Asks the stored provider for a repository on every call, so each call returns a new use case
   * object.
   */
  @Override
  public AnalyzeStreamQualityUseCase get() {
    return newInstance(streamRepositoryProvider.get());
  }

  public static AnalyzeStreamQualityUseCase_Factory create(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new AnalyzeStreamQualityUseCase_Factory(streamRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds a repository can build the use case without a provider.
   */
  public static AnalyzeStreamQualityUseCase newInstance(StreamRepository streamRepository) {
    return new AnalyzeStreamQualityUseCase(streamRepository);
  }
}
