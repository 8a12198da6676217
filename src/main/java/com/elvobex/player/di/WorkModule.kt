package com.elvobex.player.di

import android.content.Context
import androidx.work.WorkManager

/**
 * Hands out the app's WorkManager (configured by ElvoBexApplication's worker factory).
 */
object WorkModule {

    fun provideWorkManager(context: Context): WorkManager = WorkManager.getInstance(context)
}
