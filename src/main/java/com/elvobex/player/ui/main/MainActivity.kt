/*
 * Hosts the whole Compose UI and sends every touch and generic motion event to InputDetector
 * before normal dispatch. It applies the saved language to the base context before anything else
 * runs. It also releases the shared player when the activity is destroyed.
 */
package com.elvobex.player.ui.main

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.ui.common.input.InputDetector
import com.elvobex.player.ui.common.performance.PerformanceStateProvider
import com.elvobex.player.ui.player.PlayerService
import com.elvobex.player.util.LocaleHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var playerService: PlayerService
    @Inject lateinit var userPreferences: UserPreferences

    /**
     * This runs before Hilt injection, so it reads the language through LocaleHelper instead of
     * userPreferences. Every resource lookup then resolves in that locale.
     */
    override fun attachBaseContext(newBase: Context) {
        val lang = LocaleHelper.getSavedLanguage(newBase)
        super.attachBaseContext(LocaleHelper.wrapContext(newBase, lang))
    }

    /**
     * The event is only observed here, and the return value comes unchanged from the default
     * dispatch, so consumption is not affected.
     */
    override fun dispatchGenericMotionEvent(ev: MotionEvent?): Boolean {
        ev?.let { InputDetector.getInstance().onMotionEvent(it) }
        return super.dispatchGenericMotionEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let { InputDetector.getInstance().onMotionEvent(it) }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Provide the performance-mode state once at the top of the composition tree
            PerformanceStateProvider(preferencesFlow = userPreferences.preferencesFlow) {
                // Device type, input detection and the theme, then MainApp
                DeviceTypeContent()
            }
        }
    }

    /**
     * The player is released after super.onDestroy, so the player stops when this activity ends.
     */
    override fun onDestroy() {
        super.onDestroy()
        playerService.release()
    }
}
