/*
 * Creates BackupRepository objects for dependency injection. The constructor, or create(), stores
 * fifteen providers; get() pulls one value from each and passes them to newInstance(), which is
 * the single place that calls the repository constructor. The providers are the only state and
 * never change after construction. Callers that already hold the resolved values can skip the
 * providers and call newInstance() directly.
 */
package com.elvobex.player.data.backup;

import android.content.Context;

import com.elvobex.player.data.local.database.AppDatabase;
import com.elvobex.player.data.local.database.dao.CategoryDao;
import com.elvobex.player.data.local.database.dao.ChannelDao;
import com.elvobex.player.data.local.database.dao.EpgDao;
import com.elvobex.player.data.local.database.dao.EpisodeDao;
import com.elvobex.player.data.local.database.dao.FavoriteCategoryDao;
import com.elvobex.player.data.local.database.dao.MovieDao;
import com.elvobex.player.data.local.database.dao.PlaylistDao;
import com.elvobex.player.data.local.database.dao.RecordingDao;
import com.elvobex.player.data.local.database.dao.SeriesDao;
import com.elvobex.player.data.local.database.dao.SmbConfigDao;
import com.elvobex.player.data.local.database.dao.StreamDao;
import com.elvobex.player.data.local.preferences.UserPreferences;

import dagger.internal.Provider;

/**
 * Supplies a BackupRepository built from fifteen injected providers. Nothing is cached here: each
 * get() builds a new repository, so any sharing of one instance has to come from the scope of
 * whoever holds this factory.
 */
public final class BackupRepository_Factory implements Provider<BackupRepository> {
  /**
   * Every provider field is final and set once in the constructor, and get() reads each one once
   * per call, so the factory keeps no per-call state of its own.
   */
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<BackupSerializer> backupSerializerProvider;

  private final javax.inject.Provider<UserPreferences> userPreferencesProvider;

  private final javax.inject.Provider<PlaylistDao> playlistDaoProvider;

  private final javax.inject.Provider<EpgDao> epgDaoProvider;

  private final javax.inject.Provider<ChannelDao> channelDaoProvider;

  private final javax.inject.Provider<StreamDao> streamDaoProvider;

  private final javax.inject.Provider<CategoryDao> categoryDaoProvider;

  private final javax.inject.Provider<FavoriteCategoryDao> favoriteCategoryDaoProvider;

  private final javax.inject.Provider<RecordingDao> recordingDaoProvider;

  private final javax.inject.Provider<MovieDao> movieDaoProvider;

  private final javax.inject.Provider<SeriesDao> seriesDaoProvider;

  private final javax.inject.Provider<EpisodeDao> episodeDaoProvider;

  private final javax.inject.Provider<SmbConfigDao> smbConfigDaoProvider;

  /**
   * The database handle is passed alongside the DAOs, so the repository receives both the whole
   * database and the per-table accessors.
   */
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  /**
   * No argument is checked here. A null provider is accepted and only fails, with a
   * NullPointerException, when get() first calls it.
   */
  public BackupRepository_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<BackupSerializer> backupSerializerProvider,
      javax.inject.Provider<UserPreferences> userPreferencesProvider,
      javax.inject.Provider<PlaylistDao> playlistDaoProvider, javax.inject.Provider<EpgDao> epgDaoProvider,
      javax.inject.Provider<ChannelDao> channelDaoProvider, javax.inject.Provider<StreamDao> streamDaoProvider,
      javax.inject.Provider<CategoryDao> categoryDaoProvider,
      javax.inject.Provider<FavoriteCategoryDao> favoriteCategoryDaoProvider,
      javax.inject.Provider<RecordingDao> recordingDaoProvider, javax.inject.Provider<MovieDao> movieDaoProvider,
      javax.inject.Provider<SeriesDao> seriesDaoProvider, javax.inject.Provider<EpisodeDao> episodeDaoProvider,
      javax.inject.Provider<SmbConfigDao> smbConfigDaoProvider,
      javax.inject.Provider<AppDatabase> databaseProvider) {
    // The assignments keep the parameter order, which get() also follows when it asks the
    // providers.
    this.contextProvider = contextProvider;
    this.backupSerializerProvider = backupSerializerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.playlistDaoProvider = playlistDaoProvider;
    this.epgDaoProvider = epgDaoProvider;
    this.channelDaoProvider = channelDaoProvider;
    this.streamDaoProvider = streamDaoProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.favoriteCategoryDaoProvider = favoriteCategoryDaoProvider;
    this.recordingDaoProvider = recordingDaoProvider;
    this.movieDaoProvider = movieDaoProvider;
    this.seriesDaoProvider = seriesDaoProvider;
    this.episodeDaoProvider = episodeDaoProvider;
    this.smbConfigDaoProvider = smbConfigDaoProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BackupRepository get() {
    // Providers are asked in parameter order, from context through database. If one throws,
    // the later ones are never asked and no repository is built. Every DAO is fetched on every
    // call, even if a given backup only touches a few tables.
    return newInstance(contextProvider.get(), backupSerializerProvider.get(), userPreferencesProvider.get(), playlistDaoProvider.get(), epgDaoProvider.get(), channelDaoProvider.get(), streamDaoProvider.get(), categoryDaoProvider.get(), favoriteCategoryDaoProvider.get(), recordingDaoProvider.get(), movieDaoProvider.get(), seriesDaoProvider.get(), episodeDaoProvider.get(), smbConfigDaoProvider.get(), databaseProvider.get());
  }

  /**
   * Static entry point that wraps the constructor. Unlike BackupSerializer_Factory.create(), it
   * returns a new factory on every call, because each factory carries its own set of providers.
   */
  public static BackupRepository_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<BackupSerializer> backupSerializerProvider,
      javax.inject.Provider<UserPreferences> userPreferencesProvider,
      javax.inject.Provider<PlaylistDao> playlistDaoProvider, javax.inject.Provider<EpgDao> epgDaoProvider,
      javax.inject.Provider<ChannelDao> channelDaoProvider, javax.inject.Provider<StreamDao> streamDaoProvider,
      javax.inject.Provider<CategoryDao> categoryDaoProvider,
      javax.inject.Provider<FavoriteCategoryDao> favoriteCategoryDaoProvider,
      javax.inject.Provider<RecordingDao> recordingDaoProvider, javax.inject.Provider<MovieDao> movieDaoProvider,
      javax.inject.Provider<SeriesDao> seriesDaoProvider, javax.inject.Provider<EpisodeDao> episodeDaoProvider,
      javax.inject.Provider<SmbConfigDao> smbConfigDaoProvider,
      javax.inject.Provider<AppDatabase> databaseProvider) {
    // Arguments are forwarded in the constructor's parameter order.
    return new BackupRepository_Factory(contextProvider, backupSerializerProvider, userPreferencesProvider, playlistDaoProvider, epgDaoProvider, channelDaoProvider, streamDaoProvider, categoryDaoProvider, favoriteCategoryDaoProvider, recordingDaoProvider, movieDaoProvider, seriesDaoProvider, episodeDaoProvider, smbConfigDaoProvider, databaseProvider);
  }

  /**
   * Builds the repository from values that are already resolved. All fifteen parameter types are
   * distinct, so passing two of them in swapped positions would not compile. Adding, removing or
   * reordering a repository dependency means changing this signature, get(), create() and the
   * constructor together.
   */
  public static BackupRepository newInstance(Context context,
      BackupSerializer backupSerializer, UserPreferences userPreferences, PlaylistDao playlistDao,
      EpgDao epgDao, ChannelDao channelDao, StreamDao streamDao, CategoryDao categoryDao,
      FavoriteCategoryDao favoriteCategoryDao, RecordingDao recordingDao, MovieDao movieDao,
      SeriesDao seriesDao, EpisodeDao episodeDao, SmbConfigDao smbConfigDao, AppDatabase database) {
    // The repository constructor receives the arguments unchanged, with no wrapping or validation
    // on the way.
    return new BackupRepository(context, backupSerializer, userPreferences, playlistDao, epgDao, channelDao, streamDao, categoryDao, favoriteCategoryDao, recordingDao, movieDao, seriesDao, episodeDao, smbConfigDao, database);
  }
}
