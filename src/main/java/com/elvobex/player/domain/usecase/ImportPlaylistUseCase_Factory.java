/*
 * Supplies ImportPlaylistUseCase objects to Dagger. Six providers are stored, one for each
 * collaborator the use case takes: an M3uParser, the playlist, channel, stream and category
 * repositories, and an OkHttpClient. get() draws one value from each provider and passes all six
 * to newInstance, which forwards them to the use case constructor; create is a static alias for
 * the factory constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.data.remote.parser.M3uParser;
import com.elvobex.player.domain.repository.CategoryRepository;
import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.PlaylistRepository;
import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class ImportPlaylistUseCase_Factory implements Provider<ImportPlaylistUseCase> {
  private final javax.inject.Provider<M3uParser> m3uParserProvider;

  private final javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider;

  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  /**
   * The HTTP client arrives through the same provider mechanism as the repositories, so the use
   * case receives whichever OkHttpClient binding the graph holds.
   */
  private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  public ImportPlaylistUseCase_Factory(javax.inject.Provider<M3uParser> m3uParserProvider,
      javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider,
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider,
      javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
    this.m3uParserProvider = m3uParserProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Each call asks all six providers in declaration order, left to right, and builds a new use
   * case. An exception thrown by any provider propagates out of get() before the constructor runs.
   */
  @Override
  public ImportPlaylistUseCase get() {
    return newInstance(m3uParserProvider.get(), playlistRepositoryProvider.get(), channelRepositoryProvider.get(), streamRepositoryProvider.get(), categoryRepositoryProvider.get(), okHttpClientProvider.get());
  }

  public static ImportPlaylistUseCase_Factory create(javax.inject.Provider<M3uParser> m3uParserProvider,
      javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider,
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider,
      javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
    return new ImportPlaylistUseCase_Factory(m3uParserProvider, playlistRepositoryProvider, channelRepositoryProvider, streamRepositoryProvider, categoryRepositoryProvider, okHttpClientProvider);
  }

  /**
   * The parser, the four repositories and the client all have distinct types, so passing them in
   * the wrong order fails to compile rather than miswiring at runtime.
   */
  public static ImportPlaylistUseCase newInstance(M3uParser m3uParser,
      PlaylistRepository playlistRepository, ChannelRepository channelRepository,
      StreamRepository streamRepository, CategoryRepository categoryRepository,
      OkHttpClient okHttpClient) {
    return new ImportPlaylistUseCase(m3uParser, playlistRepository, channelRepository, streamRepository, categoryRepository, okHttpClient);
  }
}
