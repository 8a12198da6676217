/*
 * Turns each one-shot search effect into a UI action. A coroutine collecting the effect flow calls
 * emit once per value, and emit passes navigation and playback effects to the injected callbacks
 * with their id, stream or channel. Options, error, hidden and recording-scheduled effects are
 * consumed with no action here. The exact-alarm request is the only case handled directly, using
 * the held Context to show a toast and open system settings.
 */
package com.elvobex.player.ui.search

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.Toast

import com.elvobex.player.R
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects search one-shot effects and dispatches side-effects.
 */
internal class SearchEffectCollector(
    private val onNavigateToPlayer: (Long) -> Unit,
    private val onPlayStream: (Stream) -> Unit,
    private val onNavigateToChannelStreams: (Channel) -> Unit,
    private val onShowChannelEpg: (Channel) -> Unit,
    private val onShowCategoryAssignment: (Channel) -> Unit,
    private val context: Context,
    private val onNavigateToMoviePlayer: (Long) -> Unit,
    private val onNavigateToSeriesDetail: (Long) -> Unit
) : FlowCollector<SearchEffect> {
    override suspend fun emit(value: SearchEffect) {
        when (value) {
            is SearchEffect.NavigateToPlayer -> onNavigateToPlayer(value.channelId)
            is SearchEffect.PlayStream -> onPlayStream(value.stream)
            is SearchEffect.ShowChannelOptions -> Unit
            is SearchEffect.NavigateToChannelStreams -> onNavigateToChannelStreams(value.channel)
            is SearchEffect.ShowChannelEpg -> onShowChannelEpg(value.channel)
            is SearchEffect.ShowCategoryAssignment -> onShowCategoryAssignment(value.channel)
            is SearchEffect.ShowError -> Unit
            is SearchEffect.ChannelHidden -> Unit
            is SearchEffect.StreamHidden -> Unit
            is SearchEffect.RecordingScheduled -> Unit
            is SearchEffect.RequestExactAlarmPermission -> {
                // The exact-alarm settings screen and its intent action exist only from Android 12
                // (API 31); on older versions nothing is shown, since exact alarms need no user
                // grant there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.recording_exact_alarm_permission_required),
                        Toast.LENGTH_LONG
                    ).show()
                    
                    // Catching here keeps a failed settings launch from ending the collecting
                    // coroutine; the failure is only logged.
                    try {
                        val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        Log.e("Search", "Failed to open alarm settings", e)
                    }
                }
            }
            is SearchEffect.NavigateToMoviePlayer -> onNavigateToMoviePlayer(value.movieId)
            is SearchEffect.NavigateToSeriesDetail -> onNavigateToSeriesDetail(value.seriesId)
        }
    }
}
