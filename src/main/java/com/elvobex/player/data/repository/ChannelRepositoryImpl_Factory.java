/*
 * Builds ChannelRepositoryImpl objects from a ChannelDao and a StreamDao. create() stores both
 * providers, and each get() asks them for values, ChannelDao first. It then passes them to
 * newInstance, which calls the repository constructor.
 */
package com.elvobex.player.data.repository;

import com.elvobex.player.data.local.database.dao.ChannelDao;
import com.elvobex.player.data.local.database.dao.StreamDao;

import dagger.internal.Provider;

public final class ChannelRepositoryImpl_Factory implements Provider {
  private final javax.inject.Provider channelDaoProvider;

  private final javax.inject.Provider streamDaoProvider;

  public ChannelRepositoryImpl_Factory(javax.inject.Provider channelDaoProvider,
      javax.inject.Provider streamDaoProvider) {
    this.channelDaoProvider = channelDaoProvider;
    this.streamDaoProvider = streamDaoProvider;
  }

  /**
   * Argument order must match the constructor: ChannelDao, then StreamDao. Swapping the providers
   * passed to create() would only surface here at runtime, as a ClassCastException.
   */
  @Override
  public ChannelRepositoryImpl get() {
    return newInstance((ChannelDao) channelDaoProvider.get(), (StreamDao) streamDaoProvider.get());
  }

  public static ChannelRepositoryImpl_Factory create(javax.inject.Provider channelDaoProvider,
      javax.inject.Provider streamDaoProvider) {
    return new ChannelRepositoryImpl_Factory(channelDaoProvider, streamDaoProvider);
  }

  public static ChannelRepositoryImpl newInstance(ChannelDao channelDao, StreamDao streamDao) {
    return new ChannelRepositoryImpl(channelDao, streamDao);
  }
}
