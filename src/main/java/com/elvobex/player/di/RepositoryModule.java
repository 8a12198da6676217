/*
 * Maps each domain-layer repository interface to its data-layer implementation for dependency
 * injection. Each abstract method takes one implementation and returns it typed as the matching
 * interface, which lets the rest of the app depend only on the interfaces. The class holds no
 * state or logic of its own, so the mapping is only declared here and is never carried out in this
 * code.
 */
package com.elvobex.player.di;

import com.elvobex.player.data.repository.CategoryRepositoryImpl;
import com.elvobex.player.data.repository.ChannelRepositoryImpl;
import com.elvobex.player.data.repository.EpgRepositoryImpl;
import com.elvobex.player.data.repository.FavoriteCategoryRepositoryImpl;
import com.elvobex.player.data.repository.MovieRepositoryImpl;
import com.elvobex.player.data.repository.PlaylistRepositoryImpl;
import com.elvobex.player.data.repository.RecordingRepositoryImpl;
import com.elvobex.player.data.repository.SeriesRepositoryImpl;
import com.elvobex.player.data.repository.StreamRepositoryImpl;
import com.elvobex.player.domain.repository.CategoryRepository;
import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.EpgRepository;
import com.elvobex.player.domain.repository.FavoriteCategoryRepository;
import com.elvobex.player.domain.repository.MovieRepository;
import com.elvobex.player.domain.repository.PlaylistRepository;
import com.elvobex.player.domain.repository.RecordingRepository;
import com.elvobex.player.domain.repository.SeriesRepository;
import com.elvobex.player.domain.repository.StreamRepository;

public abstract class RepositoryModule {
   /**
    * Constant fixed at 0; nothing shown here reads it.
    */
   public static final int $stable = 0;

   /**
    * A new repository needs one more method of this same shape: the interface as the return type
    * and exactly one implementation parameter.
    */
   public abstract PlaylistRepository bindPlaylistRepository(PlaylistRepositoryImpl impl);

   public abstract ChannelRepository bindChannelRepository(ChannelRepositoryImpl impl);

   public abstract CategoryRepository bindCategoryRepository(CategoryRepositoryImpl impl);

   public abstract EpgRepository bindEpgRepository(EpgRepositoryImpl impl);

   public abstract MovieRepository bindMovieRepository(MovieRepositoryImpl impl);

   public abstract SeriesRepository bindSeriesRepository(SeriesRepositoryImpl impl);

   /**
    * The parameter type must implement the return type, or the pairing cannot compile.
    */
   public abstract FavoriteCategoryRepository bindFavoriteCategoryRepository(FavoriteCategoryRepositoryImpl impl);

   public abstract StreamRepository bindStreamRepository(StreamRepositoryImpl impl);

   public abstract RecordingRepository bindRecordingRepository(RecordingRepositoryImpl impl);
}
