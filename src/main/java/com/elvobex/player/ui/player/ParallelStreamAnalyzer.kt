/*
 * Probes a list of media streams by playing each one briefly in a muted ExoPlayer and reading back
 * the video and audio formats it reports. Each probe picks a media source from the URL or the
 * stream's protocol, polls the player until a sized video format appears, an error shows up or the
 * timeout runs out, and then releases the player. Callers either await the whole list as one
 * result list or collect a Flow of progress snapshots while results come in. Concurrency is capped
 * by one semaphore, or by one semaphore per playlist. The Flow variants run their work in the
 * class-wide scope that cancel() tears down.
 */
package com.elvobex.player.ui.player

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.rtmp.RtmpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.rtsp.RtspMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.elvobex.player.domain.model.MediaInfo
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.model.StreamProtocol
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

@OptIn(UnstableApi::class)
class ParallelStreamAnalyzer(
    private val context: Context
) {
    companion object {
        private const val TAG = "ParallelStreamAnalyzer"
        /**
         * Used both as the default per-stream polling budget and as the RTSP source timeout.
         */
        private const val DEFAULT_TIMEOUT_MS = 15000L
        private const val DEFAULT_MAX_CONCURRENT = 3
        private const val USER_AGENT = "VLC/3.0.20 LibVLC/3.0.20"
        
        // Buffer configuration - minimal for analysis
        private const val MIN_BUFFER_MS = 5000
        /**
         * Together with MIN_BUFFER_MS this bounds how far ahead the analysis player loads, which
         * is enough for formats to be reported.
         */
        private const val MAX_BUFFER_MS = 15000
        /**
         * Passed as both the start and the rebuffer threshold, so playback starts once about 1.5 s
         * of media is buffered.
         */
        private const val PLAYBACK_BUFFER_MS = 1500
    }

    /**
     * SupervisorJob keeps one failed analysis from cancelling its siblings in the Flow variants;
     * cancel() ends every job started here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private suspend fun analyzeStreamInternal(stream: Stream, timeoutMs: Long): StreamAnalysisResult {
        // Player creation, use and release all happen on the main thread, because an ExoPlayer has
        // to be accessed from the thread it was built on.
        return withContext(Dispatchers.Main) {
            var player: ExoPlayer? = null
            
            try {
                player = createAnalysisPlayer()
                val mediaSource = createMediaSource(stream)
                
                player.volume = 0f // Mute during analysis
                player.setMediaSource(mediaSource)
                player.prepare()
                player.play()
                
                // Suspends with delay, so the main thread is not blocked while the player loads.
                val mediaInfo = waitForMediaInfo(player, timeoutMs)
                
                // Success needs a positive video width, so an audio-only stream that plays fine is
                // still reported as a failure.
                if (mediaInfo != null && mediaInfo.videoWidth > 0) {
                    StreamAnalysisResult(
                        stream = stream,
                        mediaInfo = mediaInfo,
                        success = true
                    )
                } else {
                    StreamAnalysisResult(
                        stream = stream,
                        mediaInfo = null,
                        success = false,
                        errorMessage = "No se pudo obtener información del stream"
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation is not caught by the generic handler below and turned
                // into an ordinary failure result.
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Error analyzing stream ${stream.name}: ${e.message}")
                StreamAnalysisResult(
                    stream = stream,
                    mediaInfo = null,
                    success = false,
                    errorMessage = e.message ?: "Error desconocido"
                )
            } finally {
                // Runs on success, failure and cancellation; player stays null if
                // createAnalysisPlayer itself threw, and the safe calls then do nothing.
                try {
                    player?.stop()
                    player?.release()
                } catch (e: Exception) {
                    Log.e(TAG, "Error releasing player: ${e.message}")
                }
            }
        }
    }


    /**
     * Ultra-minimal player for analysis only.
     * Optimized buffer settings for fast metadata extraction with minimal resources.
     */
    private fun createAnalysisPlayer(): ExoPlayer {
        // Minimal buffer settings for fast analysis
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                MIN_BUFFER_MS,
                MAX_BUFFER_MS,
                PLAYBACK_BUFFER_MS,
                PLAYBACK_BUFFER_MS
            )
            .build()

        return ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .build()
            .also {
                // Playback must actually run for formats to be reported; waitForMediaInfo depends
                // on this.
                it.playWhenReady = true
                it.setVolume(0f)
            }
    }

    /**
     * Creates a DashMediaSource for DASH streams.
     */
    private fun createDashMediaSource(uri: Uri): MediaSource {
        val dataSourceFactory = createHttpDataSourceFactory()
        return DashMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(uri))
    }

    /**
     * Creates an HlsMediaSource for HLS streams.
     */
    private fun createHlsMediaSource(uri: Uri): MediaSource {
        val dataSourceFactory = createHttpDataSourceFactory()
        return HlsMediaSource.Factory(dataSourceFactory)
            .setAllowChunklessPreparation(true) // Take track formats from the playlist without loading chunks
            .createMediaSource(MediaItem.fromUri(uri))
    }

    /**
     * Creates an HTTP data source factory with consistent configuration.
     */
    private fun createHttpDataSourceFactory(): DefaultHttpDataSource.Factory {
        // A new factory is built for each media source. Cross-protocol redirects let an http URL
        // redirect to https and the other way round.
        return DefaultHttpDataSource.Factory()
            .setUserAgent(USER_AGENT)
            .setConnectTimeoutMs(15000)
            .setReadTimeoutMs(15000)
            .setAllowCrossProtocolRedirects(true)
    }

    /**
     * Creates the appropriate MediaSource based on URL and protocol.
     */
    private fun createMediaSource(stream: Stream): MediaSource {
        val uri = Uri.parse(stream.url)

        // Check if it's a local file
        if (stream.url.startsWith("file://") || stream.url.startsWith("/") || stream.url.startsWith("content://")) {
            // DefaultDataSource handles file paths and content URIs, which the HTTP factory cannot
            // open.
            val dataSourceFactory = DefaultDataSource.Factory(context)
            return ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
        }

        // Use stream's protocol or detect from URL
        val protocol = if (stream.protocol != StreamProtocol.UNKNOWN) {
            // An explicit protocol wins over URL sniffing. detectProtocol never returns UNKNOWN,
            // so the result is always a concrete protocol.
            stream.protocol
        } else {
            detectProtocol(stream.url)
        }

        return when (protocol) {
            StreamProtocol.HLS -> createHlsMediaSource(uri)
            StreamProtocol.DASH -> createDashMediaSource(uri)
            StreamProtocol.HTTP -> createProgressiveMediaSource(uri)
            StreamProtocol.RTSP -> createRtspMediaSource(uri)
            StreamProtocol.RTMP -> createRtmpMediaSource(uri)
            // Unlike the HTTP branch, this uses DefaultDataSource without the custom user agent or
            // timeouts.
            StreamProtocol.UDP -> ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context))
                .createMediaSource(MediaItem.fromUri(uri)) // UDP uses progressive
            StreamProtocol.UNKNOWN -> createProgressiveMediaSource(uri)
        }
    }

    /**
     * Creates a ProgressiveMediaSource for HTTP streams.
     */
    private fun createProgressiveMediaSource(uri: Uri): MediaSource {
        val dataSourceFactory = createHttpDataSourceFactory()
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(uri))
    }

    /**
     * Creates an RTMP MediaSource.
     */
    private fun createRtmpMediaSource(uri: Uri): MediaSource {
        // RTMP bytes are fed to the progressive extractor, so the container is detected from the
        // stream contents.
        val dataSourceFactory = RtmpDataSource.Factory()
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(uri))
    }

    /**
     * Creates an RTSP MediaSource.
     */
    private fun createRtspMediaSource(uri: Uri): MediaSource {
        return RtspMediaSource.Factory()
            .setTimeoutMs(DEFAULT_TIMEOUT_MS)
            .createMediaSource(MediaItem.fromUri(uri))
    }

    /**
     * Detects the streaming protocol from the URL.
     */
    private fun detectProtocol(url: String): StreamProtocol {
        val lowerUrl = url.lowercase()
        return when {
            lowerUrl.contains(".m3u8") || lowerUrl.contains("m3u8") -> StreamProtocol.HLS
            lowerUrl.contains(".mpd") -> StreamProtocol.DASH
            lowerUrl.startsWith("rtmp://") -> StreamProtocol.RTMP
            lowerUrl.startsWith("rtsp://") -> StreamProtocol.RTSP
            lowerUrl.startsWith("udp://") -> StreamProtocol.UDP
            else -> StreamProtocol.HTTP
        }
    }

    /**
     * Extracts detailed MediaInfo from the ExoPlayer's current format.
     */
    private fun extractMediaInfo(player: ExoPlayer): MediaInfo {
        // Either format is null when the player has not selected a track of that type.
        val videoFormat = player.videoFormat
        val audioFormat = player.audioFormat
        
        // Parse bitrates
        val videoBitrate = videoFormat?.averageBitrate?.toLong() ?: 0L
        // averageBitrate is an Int that holds Format.NO_VALUE (-1) when unknown, so these become
        // -1 in that case and 0 only when there is no format.
        val audioBitrate = audioFormat?.averageBitrate?.toLong() ?: 0L
        
        // Parse frame rate
        val frameRate = videoFormat?.frameRate?.takeIf { it > 0 } ?: 0f
        
        // Parse codecs
        val videoCodec = parseVideoCodec(videoFormat?.codecs, videoFormat?.sampleMimeType)
        // Width, height, sample rate and channel count below are also copied as given, so they can
        // be Format.NO_VALUE rather than 0.
        val audioCodec = parseAudioCodec(audioFormat?.codecs, audioFormat?.sampleMimeType)
        
        // Parse video profile from codecs string
        val videoProfile = videoFormat?.codecs?.let { codecs ->
            when {
                // Only H.264 and HEVC codec strings are classified. For example "avc1.64001F"
                // gives High and "avc1.4d401e" gives Main through the case-insensitive check; VP9
                // or AV1 codec strings give null.
                codecs.contains("avc1.64") -> "High"
                codecs.contains("avc1.4D", ignoreCase = true) -> "Main"
                codecs.contains("avc1.42") -> "Baseline"
                codecs.contains("hev1") || codecs.contains("hvc1") -> "HEVC"
                else -> null
            }
        }
        
        // Count tracks
        val videoTrackCount = player.currentTracks.groups.count { it.type == C.TRACK_TYPE_VIDEO }
        // Counts track groups, not single tracks, so a group offering several renditions counts
        // once.
        val audioTrackCount = player.currentTracks.groups.count { it.type == C.TRACK_TYPE_AUDIO }
        val subtitleTrackCount = player.currentTracks.groups.count { it.type == C.TRACK_TYPE_TEXT }

        // Live streams report no duration
        val isLive = player.isCurrentMediaItemLive
        // C.TIME_UNSET is negative, so coerceAtLeast turns an unknown duration into 0 for non-live
        // items.
        val duration = if (!isLive) player.duration.coerceAtLeast(0L) else 0L

        return MediaInfo(
            videoWidth = videoFormat?.width ?: 0,
            videoHeight = videoFormat?.height ?: 0,
            videoBitrate = videoBitrate,
            videoCodec = videoCodec,
            videoFps = frameRate,
            videoProfile = videoProfile,
            audioBitrate = audioBitrate,
            audioCodec = audioCodec,
            audioSampleRate = audioFormat?.sampleRate ?: 0,
            audioChannels = audioFormat?.channelCount ?: 0,
            audioLanguage = audioFormat?.language,
            videoTrackCount = videoTrackCount,
            audioTrackCount = audioTrackCount,
            subtitleTrackCount = subtitleTrackCount,
            isLive = isLive,
            duration = duration
        )
    }
    
    /**
     * Parses audio codec from codecs string or sample MIME type.
     */
    private fun parseAudioCodec(codecs: String?, sampleMimeType: String?): String? {
        // Try to parse from codecs string first
        if (codecs != null) {
            // When a codecs string exists, the MIME fallback below is never consulted, even if the
            // string matches nothing; for example "foo.1.2" yields "FOO".
            val lowerCodecs = codecs.lowercase()
            return when {
                // Must come before the next check because "mp4a.40.29" also starts with
                // "mp4a.40.2" and would otherwise be labelled plain AAC.
                lowerCodecs.startsWith("mp4a.40.29") -> "AAC-HE"
                lowerCodecs.startsWith("mp4a.40.2") || lowerCodecs.startsWith("mp4a.40.5") -> "AAC"
                lowerCodecs.startsWith("mp4a.67") || lowerCodecs.startsWith("mp4a.69") -> "MP3"
                // Checked before AC3 because "eac3" contains "ac3".
                lowerCodecs.startsWith("ec-3") || lowerCodecs.contains("eac3") -> "EAC3"
                lowerCodecs.startsWith("ac-3") || lowerCodecs.contains("ac3") -> "AC3"
                lowerCodecs.contains("dts") -> "DTS"
                lowerCodecs.contains("opus") -> "Opus"
                lowerCodecs.contains("vorbis") -> "Vorbis"
                lowerCodecs.contains("flac") -> "FLAC"
                lowerCodecs.contains("pcm") || lowerCodecs.contains("wav") -> "PCM"
                else -> lowerCodecs.substringBefore(".").uppercase()
            }
        }
        
        // Fallback to sample MIME type
        if (sampleMimeType != null) {
            // For example "audio/mp4a-latm" matches no keyword and becomes "MP4A-LATM" from the
            // part after the slash.
            val lowerMime = sampleMimeType.lowercase()
            return when {
                lowerMime.contains("aac") -> "AAC"
                lowerMime.contains("mp3") || lowerMime.contains("mpeg") -> "MP3"
                // Placed before the AC3 test for the same substring reason as in the codecs
                // branch.
                lowerMime.contains("eac3") || lowerMime.contains("e-ac3") -> "EAC3"
                lowerMime.contains("ac3") -> "AC3"
                lowerMime.contains("dts") -> "DTS"
                lowerMime.contains("opus") -> "Opus"
                lowerMime.contains("vorbis") -> "Vorbis"
                lowerMime.contains("flac") -> "FLAC"
                lowerMime.contains("pcm") || lowerMime.contains("wav") -> "PCM"
                else -> lowerMime.substringAfter("/").uppercase()
            }
        }
        
        // Reached only when both the codecs string and the MIME type are null.
        return null
    }
    
    /**
     * Parses video codec name from codecs string or sample MIME type.
     */
    private fun parseVideoCodec(codecs: String?, sampleMimeType: String?): String? {
        // Try to parse from codecs string first
        if (codecs != null) {
            // Mostly prefix matching; unmatched strings keep their text before the first dot, for
            // example "dvh1.05.06" becomes "DVH1".
            val lowerCodecs = codecs.lowercase()
            return when {
                lowerCodecs.startsWith("avc1") || lowerCodecs.startsWith("avc3") -> "H264"
                lowerCodecs.startsWith("hev1") || lowerCodecs.startsWith("hvc1") || lowerCodecs.startsWith("hev2") -> "HEVC"
                lowerCodecs.startsWith("vp9") || lowerCodecs.startsWith("vp09") -> "VP9"
                lowerCodecs.startsWith("vp8") || lowerCodecs.startsWith("vp08") -> "VP8"
                lowerCodecs.startsWith("av01") -> "AV1"
                lowerCodecs.contains("mpeg4") || lowerCodecs.startsWith("mp4v") -> "MPEG4"
                lowerCodecs.contains("mpeg2") || lowerCodecs.startsWith("mp2v") -> "MPEG2"
                lowerCodecs.contains("h263") -> "H263"
                lowerCodecs.contains("divx") -> "DivX"
                lowerCodecs.contains("xvid") -> "Xvid"
                else -> lowerCodecs.substringBefore(".").uppercase()
            }
        }
        
        // Fallback to sample MIME type
        if (sampleMimeType != null) {
            // For example "video/avc" gives H264; an unrecognised "video/x-foo" gives "X-FOO".
            val lowerMime = sampleMimeType.lowercase()
            return when {
                lowerMime.contains("avc") || lowerMime.contains("h264") -> "H264"
                lowerMime.contains("hevc") || lowerMime.contains("h265") -> "HEVC"
                lowerMime.contains("vp9") -> "VP9"
                lowerMime.contains("vp8") -> "VP8"
                lowerMime.contains("av1") || lowerMime.contains("av01") -> "AV1"
                lowerMime.contains("mpeg4") || lowerMime.contains("mp4v") -> "MPEG4"
                lowerMime.contains("mpeg2") -> "MPEG2"
                else -> lowerMime.substringAfter("/").uppercase()
            }
        }
        
        return null
    }

    /**
     * Polls the player until a video format is known, an error occurs or the timeout elapses.
     */
    private suspend fun waitForMediaInfo(player: ExoPlayer, timeoutMs: Long): MediaInfo? {
        var waited = 0L
        // With the default 15000 ms budget this allows at most 75 polls before giving up.
        val checkInterval = 200L
        
        // The budget counts only the poll delays, not the time spent in each check, so real
        // elapsed time can be slightly longer.
        while (waited < timeoutMs) {
            delay(checkInterval)
            waited += checkInterval
            
            // An error stops polling at once rather than waiting out the timeout.
            if (player.playerError != null) {
                return null
            }
            
            val videoFormat = player.videoFormat
            if (videoFormat != null && videoFormat.width > 0 && videoFormat.height > 0) {
                // Total time can therefore reach the timeout plus 2 s. The extra wait lets
                // bitrate, frame rate, audio format and tracks fill in after the first sized video
                // format.
                delay(2000) // Get more format info
                return extractMediaInfo(player)
            }
        }
        
        return null
    }


    /**
     * Returns results in the same order as the input, whatever order the analyses finish in. All
     * coroutines start at once but only maxConcurrent hold a permit at a time, and kotlinx
     * Semaphore rejects a permit count below 1.
     */
    suspend fun analyzeAllStreams(
        streams: List<Stream>,
        maxConcurrent: Int = DEFAULT_MAX_CONCURRENT,
        timeoutPerStream: Long = DEFAULT_TIMEOUT_MS
    ): List<StreamAnalysisResult> {
        if (streams.isEmpty()) return emptyList()
        
        val semaphore = Semaphore(maxConcurrent)
        
        // Runs in the caller's coroutine rather than the class scope, so cancel() does not stop
        // it; cancelling the caller does. Because failures become results, awaitAll normally only
        // throws on cancellation.
        return withContext(Dispatchers.Default) {
            streams.map { stream ->
                async {
                    semaphore.withPermit {
                        analyzeStreamInternal(stream, timeoutPerStream)
                    }
                }
            }.awaitAll()
        }
    }


    /**
     * Emits one progress snapshot per finished stream, in completion order. The last snapshot has
     * completedStreams equal to streams.size unless the channel was closed early.
     */
    fun analyzeStreamsParallel(
        streams: List<Stream>,
        maxConcurrent: Int = DEFAULT_MAX_CONCURRENT,
        timeoutPerStream: Long = DEFAULT_TIMEOUT_MS
    ): Flow<AnalysisProgress> = flow {
        // An empty list still produces exactly one all-zero snapshot, so a collector always sees
        // at least one emission.
        if (streams.isEmpty()) {
            emit(AnalysisProgress(0, 0, emptySet(), 0, 0))
            return@flow
        }
        
        val semaphore = Semaphore(maxConcurrent)
        val results = mutableListOf<StreamAnalysisResult>()
        val currentlyAnalyzing = mutableSetOf<String>()
        var successCount = 0
        var failureCount = 0
        
        // Each job sends exactly one result, which is why the collector below receives exactly
        // streams.size items.
        val resultChannel = Channel<StreamAnalysisResult>(Channel.BUFFERED)
        
        // Jobs run in the class scope, not the collector's, so cancel() is what stops them. If
        // cancel() was already called, these jobs start cancelled and the flow ends without a
        // result.
        val jobs = streams.map { stream ->
            scope.async {
                semaphore.withPermit {
                    // Names are the set keys, so two running streams with the same name share one
                    // entry. When the first finishes, the name is removed while the second is
                    // still running.
                    val streamName = stream.name ?: "Stream"
                    synchronized(currentlyAnalyzing) {
                        currentlyAnalyzing.add(streamName)
                    }

                    // Runs while holding the permit, so at most maxConcurrent players exist at
                    // once.
                    val result = analyzeStreamInternal(stream, timeoutPerStream)

                    synchronized(currentlyAnalyzing) {
                        currentlyAnalyzing.remove(streamName)
                    }
                    
                    // Sent while the permit is still held; if the buffer is full, the permit stays
                    // taken until the collector catches up.
                    resultChannel.send(result)
                    result
                }
            }
        }
        // Only abnormal completion closes the channel. After it closes, the collector drains
        // buffered results and then ends the flow early.
        jobs.forEach { job -> job.invokeOnCompletion { cause -> if (cause != null) resultChannel.close() } }
        
        // Collect results as they complete
        repeat(streams.size) {
            // A null here means the channel was closed and emptied, which ends the flow with fewer
            // than streams.size progress emissions.
            val result = resultChannel.receiveCatching().getOrNull() ?: return@flow
            results.add(result)
            
            if (result.success) successCount++ else failureCount++
            
            emit(
                AnalysisProgress(
                    totalStreams = streams.size,
                    completedStreams = results.size,
                    currentlyAnalyzing = synchronized(currentlyAnalyzing) { currentlyAnalyzing.toSet() },
                    successCount = successCount,
                    failedCount = failureCount,
                    lastResult = result
                )
            )
        }
        
        // Wait for all jobs to complete
        jobs.awaitAll()
        // By this point every job has already sent its result, so closing only releases the
        // channel.
        resultChannel.close()
    }

    /**
     * Same progress stream as analyzeStreamsParallel, but the concurrency cap is per playlistId.
     * Streams from different playlists run side by side with no overall limit.
     */
    fun analyzeStreamsParallelWithPlaylistLimits(
        streams: List<Stream>,
        playlistLimits: Map<Long, Int>,
        defaultMaxConcurrent: Int = DEFAULT_MAX_CONCURRENT,
        timeoutPerStream: Long = DEFAULT_TIMEOUT_MS
    ): Flow<AnalysisProgress> = flow {
        if (streams.isEmpty()) {
            emit(AnalysisProgress(0, 0, emptySet(), 0, 0))
            return@flow
        }

        // Filled lazily from several Default-dispatcher threads, hence the synchronized access in
        // getSemaphore.
        val playlistSemaphores = mutableMapOf<Long, Semaphore>()
        
        fun getSemaphore(playlistId: Long): Semaphore {
            return synchronized(playlistSemaphores) {
                playlistSemaphores.getOrPut(playlistId) {
                    // A missing or non-positive limit falls back to the default. For example, with
                    // limits {1 to 2}, playlist 1 gets 2 permits, and playlists 7 and 8 get 3
                    // each.
                    val limit = playlistLimits[playlistId]?.takeIf { it > 0 } ?: defaultMaxConcurrent
                    Semaphore(limit)
                }
            }
        }
        
        val results = mutableListOf<StreamAnalysisResult>()
        val currentlyAnalyzing = mutableSetOf<String>()
        var successCount = 0
        var failureCount = 0
        
        val resultChannel = Channel<StreamAnalysisResult>(Channel.BUFFERED)
        
        val jobs = streams.map { stream ->
            scope.async {
                // Looked up inside the job, so the first job of each playlist creates its
                // semaphore and later jobs reuse it.
                val semaphore = getSemaphore(stream.playlistId)
                semaphore.withPermit {
                    val streamName = stream.name ?: "Stream"
                    synchronized(currentlyAnalyzing) {
                        currentlyAnalyzing.add(streamName)
                    }

                    val result = analyzeStreamInternal(stream, timeoutPerStream)

                    synchronized(currentlyAnalyzing) {
                        currentlyAnalyzing.remove(streamName)
                    }
                    
                    resultChannel.send(result)
                    result
                }
            }
        }
        // Same early-close rule as in analyzeStreamsParallel.
        jobs.forEach { job -> job.invokeOnCompletion { cause -> if (cause != null) resultChannel.close() } }
        
        // Collect results as they complete
        repeat(streams.size) {
            // Null ends the flow after a job failed or was cancelled, once buffered results are
            // consumed.
            val result = resultChannel.receiveCatching().getOrNull() ?: return@flow
            results.add(result)
            
            if (result.success) successCount++ else failureCount++
            
            emit(
                AnalysisProgress(
                    totalStreams = streams.size,
                    completedStreams = results.size,
                    currentlyAnalyzing = synchronized(currentlyAnalyzing) { currentlyAnalyzing.toSet() },
                    successCount = successCount,
                    failedCount = failureCount,
                    lastResult = result
                )
            )
        }
        
        // Wait for all jobs to complete
        jobs.awaitAll()
        // Reached only when all jobs finished normally.
        resultChannel.close()
    }

    /**
     * Cancels all ongoing analysis operations.
     */
    fun cancel() {
        // The scope cannot be reused after this, so later Flow-based analyses on this instance end
        // immediately. analyzeAllStreams does not use this scope and is unaffected.
        scope.cancel()
    }
}
