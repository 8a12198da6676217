package com.elvobex.player.domain.usecase

import android.util.Log
import com.elvobex.player.data.remote.xtream.XtreamAuthService
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.StreamRepository
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request

// Saves stream batches with progress reporting, and checks whether the server's get.php endpoint responds.
class XtreamPlaylistSyncUseCase(
    private val streamRepository: StreamRepository,
    private val xtreamAuthService: XtreamAuthService,
    private val okHttpClient: OkHttpClient
) {

    private val _syncState = MutableStateFlow<XtreamSyncState>(XtreamSyncState.Idle)

    private suspend fun saveStreams(
        streams: List<Stream>,
        label: String = "",
        baseLivePct: Int = 0,
        livePhaseRange: Int = 25,
        totalLive: Int = 0,
        totalMovies: Int = 0,
        totalSeries: Int = 0
    ): Int {
        if (streams.isEmpty()) return 0
        // Every batch is upserted under the first stream's playlistId, so the list is expected to
        // hold a single playlist.
        val playlistId = streams.firstOrNull()?.playlistId ?: return 0
        var saved = 0
        val total = streams.size
        // Batches of 500; a failed or throwing batch is only logged, and later batches still run.
        streams.chunked(500).forEachIndexed { index, batch ->
            try {
                when (val result = streamRepository.bulkUpsertWithMerge(batch, playlistId)) {
                    is Result.Success -> {
                        val (added, removed) = result.data
                        // Progress counts added plus removed as reported by the repository, not
                        // the batch size.
                        saved += added + removed
                    }
                    else -> Log.w("XtreamPlaylistSyncUseCase", "Batch upsert failed: ${(result as? Result.Error)?.message}")
                }
                // Progress within this phase, scaled to livePhaseRange percent
                val pct = if (total > 0) saved * livePhaseRange / total else 0
                // E.g. base 25, range 25, 500 of 1000 saved gives 25 + 12 = 37 (integer division).
                _syncState.value = XtreamSyncState.Saving(saved, total, baseLivePct + pct, label, totalLive, totalMovies, totalSeries)
            } catch (e: Exception) {
                Log.w("XtreamPlaylistSyncUseCase", "Failed to save batch $index", e)
            }
        }
        return saved
    }

    private fun tryGetPhp(url: String): kotlin.Result<Unit> {
        return try {
            // A HEAD request checks the endpoint without downloading the playlist body.
            val response = okHttpClient.newCall(Request.Builder().url(url).head().build()).execute()
            val code = response.code
            if (response.isSuccessful) {
                kotlin.Result.success(Unit)
            } else if (xtreamAuthService.isGetPhpBlocked(code)) {
                kotlin.Result.failure(Exception("get.php blocked: HTTP $code"))
            } else {
                kotlin.Result.failure(Exception("get.php failed: HTTP $code"))
            }
        } catch (e: Exception) {
            // Network errors come back as a failure instead of being thrown.
            kotlin.Result.failure(e)
        }
    }
}
