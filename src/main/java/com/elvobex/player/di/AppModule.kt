package com.elvobex.player.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.elvobex.player.ElvoBexApplication
import com.elvobex.player.data.local.preferences.dataStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * App-wide objects (called by the AppModule_*Factory classes).
 */
object AppModule {
    fun provideApplication(context: Context): ElvoBexApplication = context as ElvoBexApplication

    /** A scope that lives as long as the app; one failed job does not cancel the others. */
    fun provideApplicationScope(dispatcher: CoroutineDispatcher): CoroutineScope =
        CoroutineScope(SupervisorJob() + dispatcher)

    /** The same DataStore (file `user_preferences`) that UserPreferences reads and writes. */
    fun provideDataStore(context: Context): DataStore<Preferences> = context.dataStore
}
