/*
 * Turns each EpgEffect into a UI action: navigation requests go to the supplied callback, scroll
 * requests animate the channel list, recording confirmations are logged, and exact-alarm
 * permission requests show a toast and open system settings on Android 12 and later.
 */
package com.elvobex.player.ui.epg

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.elvobex.player.R
import kotlinx.coroutines.flow.FlowCollector

internal class EpgEffectCollector(
    private val onNavigateToPlayer: (channelId: Long) -> Unit,
    private val channelListState: TvLazyListState,
    private val context: Context
) : FlowCollector<EpgEffect> {
    /**
     * Runs in the collecting coroutine, so the suspending scroll animation finishes before the
     * next effect is handled.
     */
    override suspend fun emit(value: EpgEffect) {
        when (value) {
            is EpgEffect.NavigateToPlayer -> {
                onNavigateToPlayer(value.channelId)
            }

            is EpgEffect.ShowError -> {
            }

            is EpgEffect.ScrollToChannel -> {
                channelListState.animateScrollToItem(value.channelIndex)
            }

            is EpgEffect.ChannelHidden -> {
            }

            is EpgEffect.RecordingScheduled -> {
                Log.d("EPG", "Recording scheduled: ${value.programTitle}")
            }

            is EpgEffect.RequestExactAlarmPermission -> {
                // The exact-alarm settings screen only exists from API S, so older devices show
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.recording_exact_alarm_permission_required),
                        Toast.LENGTH_LONG
                    ).show()

                    // startActivity throws when no activity handles the intent, and that failure
                    // is only logged.
                    try {
                        val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        Log.e("EPG", "Failed to open alarm settings", e)
                    }
                }
            }
        }
    }
}
