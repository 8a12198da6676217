/*
 * Builds EpgRepositoryImpl objects, which depend on an EpgDao, a ChannelDao, a
 * PlaylistDownloadService and an XmltvParser. create() captures one provider per dependency in
 * that order. Each get() resolves all four left to right, casts them, and passes them to
 * newInstance, so every call yields a new repository.
 */
package com.elvobex.player.data.repository;

import com.elvobex.player.data.local.database.dao.ChannelDao;
import com.elvobex.player.data.local.database.dao.EpgDao;
import com.elvobex.player.data.remote.api.PlaylistDownloadService;
import com.elvobex.player.data.remote.parser.XmltvParser;

import dagger.internal.Provider;

public final class EpgRepositoryImpl_Factory implements Provider {
  private final javax.inject.Provider epgDaoProvider;

  private final javax.inject.Provider channelDaoProvider;

  private final javax.inject.Provider downloadServiceProvider;

  private final javax.inject.Provider xmltvParserProvider;

  /**
   * The fields are raw providers, so nothing checks at compile time that each one yields the type
   * get() casts it to.
   */
  public EpgRepositoryImpl_Factory(javax.inject.Provider epgDaoProvider,
      javax.inject.Provider channelDaoProvider, javax.inject.Provider downloadServiceProvider,
      javax.inject.Provider xmltvParserProvider) {
    this.epgDaoProvider = epgDaoProvider;
    this.channelDaoProvider = channelDaoProvider;
    this.downloadServiceProvider = downloadServiceProvider;
    this.xmltvParserProvider = xmltvParserProvider;
  }

  @Override
  public EpgRepositoryImpl get() {
    return newInstance((EpgDao) epgDaoProvider.get(), (ChannelDao) channelDaoProvider.get(),
        (PlaylistDownloadService) downloadServiceProvider.get(), (XmltvParser) xmltvParserProvider.get());
  }

  public static EpgRepositoryImpl_Factory create(javax.inject.Provider epgDaoProvider,
      javax.inject.Provider channelDaoProvider, javax.inject.Provider downloadServiceProvider,
      javax.inject.Provider xmltvParserProvider) {
    return new EpgRepositoryImpl_Factory(epgDaoProvider, channelDaoProvider, downloadServiceProvider, xmltvParserProvider);
  }

  /**
   * Parameter order mirrors the EpgRepositoryImpl constructor; get() and direct callers both go
   * through here.
   */
  public static EpgRepositoryImpl newInstance(EpgDao epgDao, ChannelDao channelDao,
      PlaylistDownloadService downloadService, XmltvParser xmltvParser) {
    return new EpgRepositoryImpl(epgDao, channelDao, downloadService, xmltvParser);
  }
}
