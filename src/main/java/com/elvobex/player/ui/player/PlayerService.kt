package com.elvobex.player.ui.player

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.util.Log
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.rtmp.RtmpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.rtsp.RtspMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.ui.CaptionStyleCompat
import com.elvobex.player.data.local.preferences.DecoderPreference
import com.elvobex.player.data.local.preferences.FailoverBehavior
import com.elvobex.player.data.local.preferences.FailoverLevel
import com.elvobex.player.data.local.preferences.SubtitleSize
import com.elvobex.player.data.local.preferences.SubtitleStyle
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.local.preferences.VideoQuality
import com.elvobex.player.data.smb.SmbProxyServer
import com.elvobex.player.domain.model.MediaInfo
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.model.StreamProtocol
import java.io.File
import java.net.URLDecoder
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Servicio de reproducción de streams usando Media3/ExoPlayer.
 * 
 * Soporta:
 * - HLS (.m3u8)
 * - DASH (.mpd)
 * - Progressive (HTTP/HTTPS directo)
 * - RTMP (requiere extensión)
 * - RTSP
 * 
 * Características:
 * - Pistas de audio múltiples
 * - Subtítulos
 * - Failover automático
 * - Retry con backoff
 */
class PlayerService(
    private val context: Context,
    internal val userPreferences: UserPreferences,
    private val smbProxyServer: SmbProxyServer
) {
    private var exoPlayer: ExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var bandwidthMeter: DefaultBandwidthMeter? = null
    
    private val _playbackState = MutableStateFlow<PlaybackState>(PlaybackState.Idle)
    val playbackState: StateFlow<PlaybackState> = _playbackState.asStateFlow()
    
    private val _playbackInfo = MutableStateFlow(PlaybackInfo())
    val playbackInfo: StateFlow<PlaybackInfo> = _playbackInfo.asStateFlow()
    
    private val _mediaInfo = MutableStateFlow(MediaInfo.EMPTY)
    val mediaInfo: StateFlow<MediaInfo> = _mediaInfo.asStateFlow()
    
    internal val _playerEvents = MutableSharedFlow<PlayerEvent>()
    val playerEvents: SharedFlow<PlayerEvent> = _playerEvents.asSharedFlow()
    
    internal var currentStreams: List<Stream> = emptyList()
    internal var currentStreamIndex: Int = 0
    /**
     * currentStream is normally currentStreams[currentStreamIndex], but analyzeStream points it at
     * the analysed stream until it finishes.
     */
    private var currentStream: Stream? = null
    internal var retryCount = 0
    private var retryJob: Job? = null
    /**
     * One retry budget is shared per stream. It resets when playback starts, on a manual retry, or
     * in cancelRetry.
     */
    internal val maxRetries = 3
    private val retryDelayMs = 2000L
    private var mediaInfoUpdateJob: Job? = null
    
    // Para actualizaciones periódicas
    private var droppedFramesCounter: Long = 0
    private var lastDroppedFrames: Long = 0
    
    // Tracking para cambio de formato de video durante streaming
    private var currentVideoFormatId: String? = null
    private var currentVideoWidth: Int = 0
    private var currentVideoHeight: Int = 0
    private var currentVideoBitrate: Int = 0
    
    // Job para actualización periódica de grabaciones activas
    private var activeRecordingRefreshJob: Job? = null
    private var currentActiveRecordingUri: Uri? = null
    private var isPlayingActiveRecording: Boolean = false
    
    // 🔍 Tracking de stalls (bloqueos durante buffering/playing)
    private var bufferingStartTime: Long? = null
    private var wasPlayingBeforeBuffering = false
    private val stallTimestamps = mutableListOf<Long>() // Timestamps de stalls dentro de la ventana
    
    // 🔊 Control de volumen para análisis sin audio
    private var isMutedForAnalysis = false
    
    // 💬 Subtítulos: Estado para el estilo de captions
    private val _captionStyle = MutableStateFlow<CaptionStyleCompat>(CaptionStyleCompat.DEFAULT)
    val captionStyle: StateFlow<CaptionStyleCompat> = _captionStyle.asStateFlow()
    
    // 💬 Subtítulos: Estado para el escalado global del texto
    private val _subtitleTextScale = MutableStateFlow(1.0f)
    val subtitleTextScale: StateFlow<Float> = _subtitleTextScale.asStateFlow()
    
    private val audioManager: AudioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    
    /**
     * A SupervisorJob keeps one failed coroutine from cancelling the others, and all launched work
     * runs on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    
    companion object {
        private const val MEDIA_INFO_UPDATE_INTERVAL_MS = 1000L
        private const val MIN_BUFFER_MS = 15000
        private const val MAX_BUFFER_MS = 60000
        private const val PLAYBACK_BUFFER_MS = 2500
        private const val DEFAULT_BUFFER_MS = 30000
        private const val USER_AGENT = "VLC/3.0.20 LibVLC/3.0.20"

        internal fun createPlaybackDataSource(): DataSource = RtmpDataSource()
    }
    
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // 🔍 Tracking de stalls: capturar tiempo de inicio de buffering
            if (playbackState == Player.STATE_BUFFERING) {
                // Buffering counts as a stall only if playback was running first, so start-up
                // loading after prepare() is never timed. The flag keeps a repeated BUFFERING
                // callback on the stall path even though the state is no longer Playing.
                if (wasPlayingBeforeBuffering || _playbackState.value is PlaybackState.Playing) {
                    bufferingStartTime = System.currentTimeMillis()
                    wasPlayingBeforeBuffering = true
                }
            } else if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
                // Si salimos del buffering, verificar si fue un stall significativo
                if (bufferingStartTime != null) {
                    // bufferingStartTime is set only together with the flag, so this runs only for
                    // real stalls. Example: BUFFERING at 10_000 ms and READY at 14_500 ms pass
                    // 4_500 ms to checkAndRecordStall.
                    val stallDuration = System.currentTimeMillis() - bufferingStartTime!!
                    if (wasPlayingBeforeBuffering) {
                        checkAndRecordStall(stallDuration)
                    }
                }
                // The reset happens on every non-buffering state, so an IDLE or ENDED transition
                // cannot carry an old start time into the next buffering period.
                bufferingStartTime = null
                wasPlayingBeforeBuffering = false
            }
            
            _playbackState.value = when (playbackState) {
                Player.STATE_IDLE -> PlaybackState.Idle
                Player.STATE_BUFFERING -> PlaybackState.Buffering
                Player.STATE_READY -> {
                    // READY alone is not playing. It maps to Ready here, and onIsPlayingChanged
                    // raises it to Playing once playback actually runs.
                    if (exoPlayer?.isPlaying == true) {
                        PlaybackState.Playing
                    } else {
                        PlaybackState.Ready
                    }
                }
                Player.STATE_ENDED -> {
                    // Si estamos reproduciendo una grabación activa, no emitir ended
                    // porque el archivo está creciendo: se refresca el source
                    if (isPlayingActiveRecording && currentActiveRecordingUri != null) {
                        android.util.Log.d("PlayerService", "Reached end while playing active recording - refreshing source")
                        scope.launch {
                            refreshRecordingSourceOnState()
                        }
                        PlaybackState.Buffering // Mostrar como buffering mientras se actualiza
                    } else {
                        scope.launch {
                            emitPlaybackEnded()
                        }
                        PlaybackState.Ended
                    }
                }
                else -> PlaybackState.Idle
            }
            
            updatePlaybackInfo()
        }
        
        override fun onIsPlayingChanged(playing: Boolean) {
            if (playing) {
                // Resetear contador de reintentos cuando el video funciona correctamente
                retryCount = 0
                retryJob?.cancel()
                
                scope.launch {
                    emitPlaybackStarted()
                }
                
                startMediaInfoUpdates()
                _playbackState.value = PlaybackState.Playing
            } else if (exoPlayer?.playbackState == Player.STATE_READY) {
                stopMediaInfoUpdates()
                _playbackState.value = PlaybackState.Paused
            }
            updatePlaybackInfo()
        }
        
        override fun onPlayerError(error: PlaybackException) {
            val errorMessage = error.localizedMessage ?: "Error de reproducción"
            // The state is set synchronously, so observers see the error before the retry or
            // failover decision runs.
            _playbackState.value = PlaybackState.Error(errorMessage, error)
            
            scope.launch {
                handlePlayerError(error)
            }
        }
        
        override fun onTracksChanged(tracks: androidx.media3.common.Tracks) {
            updatePlaybackInfo()
            
            // Detectar cambio de formato de video en streaming dinámico
            checkVideoFormatChange(tracks)
        }
        
        override fun onVideoSizeChanged(videoSize: androidx.media3.common.VideoSize) {
            // The old size is read before the copy below overwrites it.
            val previousWidth = _playbackInfo.value.videoWidth
            val previousHeight = _playbackInfo.value.videoHeight
            
            _playbackInfo.value = _playbackInfo.value.copy(
                videoWidth = videoSize.width,
                videoHeight = videoSize.height
            )
            
            // Emitir evento solo si realmente cambió el tamaño
            if (videoSize.width > 0 && videoSize.height > 0 && 
                (previousWidth != videoSize.width || previousHeight != videoSize.height)) {
                android.util.Log.d("PlayerService", "Video size changed: ${previousWidth}x${previousHeight} -> ${videoSize.width}x${videoSize.height}")
                scope.launch {
                    emitVideoSizeChanged(videoSize)
                }
            }
        }
    }
    
    /**
     * Verificar si fue un stall y registrarlo.
     */
    private fun checkAndRecordStall(stallDurationMs: Long) {
        scope.launch {
            // Preferences are read on every stall, so a changed failover level applies to the next
            // stall without re-initialising the player.
            val preferences = userPreferences.preferencesFlow.first()
            
            // Si no está en modo automático o desactivado, no registrar stalls para failover
            if (preferences.failoverBehavior != FailoverBehavior.AUTOMATIC || 
                preferences.failoverLevel == FailoverLevel.DISABLED) {
                return@launch
            }
            
            val level = preferences.failoverLevel
            
            // Solo contar stalls que superen el umbral mínimo del nivel
            if (stallDurationMs >= level.minStallDurationMs) {
                val now = System.currentTimeMillis()
                stallTimestamps.add(now)
                
                android.util.Log.d("PlayerService", "Stall recorded: ${stallDurationMs}ms (total stalls: ${stallTimestamps.size})")
                
                // Filtrar stalls fuera de la ventana de tiempo configurada por el nivel
                val windowMs = level.windowMinutes * 60 * 1000L
                // Pruning runs after the new stall is added, so the new stall always counts toward
                // maxStalls.
                stallTimestamps.removeAll { it < (now - windowMs) }
                
                android.util.Log.d("PlayerService", "Stalls in window: ${stallTimestamps.size} (max: ${level.maxStalls})")
                
                // Si alcanzamos el umbral para este nivel, disparar failover
                if (stallTimestamps.size >= level.maxStalls) {
                    android.util.Log.d("PlayerService", "Stall threshold exceeded - triggering failover")
                    stallTimestamps.clear()
                    failover()
                }
            }
        }
    }
    
    /**
     * Verificar si el formato de video ha cambiado (para streaming dinámico/HLS/DASH)
     */
    private fun checkVideoFormatChange(tracks: androidx.media3.common.Tracks) {
        // Buscar tracks de video seleccionados (no solo disponibles)
        for (group in tracks.groups) {
            if (group.type == androidx.media3.common.C.TRACK_TYPE_VIDEO && group.isSelected) {
                // Buscar el track de video seleccionado específicamente
                for (trackIndex in 0 until group.length) {
                    if (group.isTrackSelected(trackIndex)) {
                        val format = group.getTrackFormat(trackIndex)
                        
                        // Extraer información del formato seleccionado
                        val newFormatId = format.id ?: "${format.width}x${format.height}@${format.bitrate}"
                        val newWidth = format.width
                        val newHeight = format.height
                        val newBitrate = format.bitrate
                        
                        // Solo emitir evento si el formato realmente cambió
                        if (newFormatId != currentVideoFormatId || 
                            newWidth != currentVideoWidth || 
                            newHeight != currentVideoHeight ||
                            newBitrate != currentVideoBitrate) {
                            
                            val previousFormatId = currentVideoFormatId
                            val previousWidth = currentVideoWidth
                            val previousHeight = currentVideoHeight
                            val previousBitrate = currentVideoBitrate
                            
                            android.util.Log.d("PlayerService", "Video format changed: $previousFormatId (${previousWidth}x${previousHeight}@$previousBitrate) -> $newFormatId (${newWidth}x${newHeight}@$newBitrate)")
                            
                            // Actualizar tracking
                            currentVideoFormatId = newFormatId
                            currentVideoWidth = newWidth
                            currentVideoHeight = newHeight
                            currentVideoBitrate = newBitrate
                            
                            // Solo emitir evento si no es la primera carga (previousFormatId != null)
                            if (previousFormatId != null && newWidth > 0 && newHeight > 0) {
                                scope.launch {
                                    _playerEvents.emit(PlayerEvent.VideoFormatChanged(
                                        width = newWidth,
                                        height = newHeight,
                                        bitrate = newBitrate
                                    ))
                                }
                            }
                        }
                        
                        // Solo verificar el primer track seleccionado por grupo
                        break
                    }
                }
            }
        }
    }
    
    /**
     * Crear MediaSource para DASH
     *
     * @param uri URI del stream DASH (.mpd)
     * @return MediaSource configurado para DASH
     */
    private fun createDashMediaSource(uri: Uri): MediaSource {
        val dataSourceFactory = createHttpDataSourceFactory()
        
        return DashMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(uri))
    }
    
    /**
     * Crear MediaSource para HLS
     *
     * @param uri URI del stream HLS (.m3u8)
     * @return MediaSource configurado para HLS
     */
    private fun createHlsMediaSource(uri: Uri): MediaSource {
        val dataSourceFactory = createHttpDataSourceFactory()
        
        // Chunkless preparation lets HLS prepare from the playlist alone when it declares codecs,
        // without first downloading media segments.
        return HlsMediaSource.Factory(dataSourceFactory)
            .setAllowChunklessPreparation(true)
            .createMediaSource(MediaItem.fromUri(uri))
    }
    
    /**
     * Crear DataSourceFactory con soporte HTTP/HTTPS
     */
    private fun createHttpDataSourceFactory(): DataSource.Factory {
        // Every HTTP source sends the same user agent and uses 15 s connect and read timeouts.
        // Redirects may switch between http and https.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(USER_AGENT)
            .setConnectTimeoutMs(15000)
            .setReadTimeoutMs(15000)
            .setAllowCrossProtocolRedirects(true)
        
        // The wrapper lets the same factory open file and content URIs too; http(s) goes to the
        // factory above.
        return DefaultDataSource.Factory(context, httpDataSourceFactory)
    }
    
    /**
     * Crear MediaSource para archivo local
     *
     * @param uri URI del archivo local (file://)
     * @return MediaSource configurado para reproducción local
     */
    private fun createLocalFileMediaSource(uri: Uri): MediaSource {
        val path = uri.path
        
        // Verificar si es una grabación activa (ElvoBex_Recordings)
        val isActiveRecording = if (path != null && path.contains("ElvoBex_Recordings")) {
            // replace swaps the trailing ".ts" of the path. Example: "/rec/show.ts" becomes
            // "/rec/show.nfo".
            val nfoFile = File(path.replace(Regex("\\.ts$"), ".nfo"))
            val nfoStatus = if (nfoFile.exists()) {
                try {
                    val nfoContent = nfoFile.readText()
                    nfoContent.contains("\"status\":\"RECORDING\"") || 
                    nfoContent.contains("\"status\": \"RECORDING\"")
                } catch (e: Exception) { false }
            } else false
            android.util.Log.d("PlayerService", "Recording file check: nfoStatus=$nfoStatus")
            nfoStatus
        } else false
        
        // Actualizar tracking
        isPlayingActiveRecording = isActiveRecording
        
        // Si es grabación activa, usar HTTP directo con follow=true
        if (isActiveRecording && path != null) {
            android.util.Log.d("PlayerService", "Playing active recording via HTTP proxy with follow=true")
            
            // Obtener URL del proxy HTTP con follow=true
            val proxyUrl = smbProxyServer.getLocalStreamUrl(path, true)
            
            if (proxyUrl != null) {
                android.util.Log.d("PlayerService", "Using proxy URL: $proxyUrl")
                
                // Guardar URI del proxy para refresh si es necesario
                currentActiveRecordingUri = Uri.parse(proxyUrl)
                
                // Configurar DataSource para HTTP streaming
                val mediaItem = MediaItem.Builder()
                    .setUri(proxyUrl)
                    .setMimeType(MimeTypes.VIDEO_MP2T)
                    .setLiveConfiguration(
                        MediaItem.LiveConfiguration.Builder()
                            .setMaxPlaybackSpeed(1.02f)
                            .build()
                    )
                    .build()
                
                // Usar DefaultHttpDataSource para streaming HTTP
                val httpDataSourceFactory = DefaultHttpDataSource.Factory()
                    .setUserAgent(USER_AGENT)
                    .setConnectTimeoutMs(30000)
                    .setReadTimeoutMs(30000)
                    .setAllowCrossProtocolRedirects(true)
                
                return ProgressiveMediaSource.Factory(httpDataSourceFactory)
                    .createMediaSource(mediaItem)
            }
        }
        
        // Para grabaciones completadas, usar reproducción local normal
        android.util.Log.d("PlayerService", "Playing completed recording - normal playback")
        currentActiveRecordingUri = null
        isPlayingActiveRecording = false
        
        val dataSourceFactory = DefaultDataSource.Factory(context)
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(uri))
    }
    
    /**
     * Crear MediaSource apropiado según el protocolo del stream
     */
    private fun createMediaSource(stream: Stream): MediaSource {
        val uri = Uri.parse(stream.url)
        
        // Detectar si es un archivo local (file://)
        val isLocalFile = stream.url.startsWith("file://") || stream.url.startsWith("/")
        
        if (isLocalFile) {
            return createLocalFileMediaSource(uri)
        }
        
        // Detectar si es un stream del proxy local
        // Patrón: http://127.0.0.1:PORT/local?... o http://127.0.0.1:PORT/stream?...
        val isSmbProxyStream = stream.url.startsWith("http://127.0.0.1:") && 
                               (stream.url.contains("/local?") || stream.url.contains("/stream?"))
        
        if (isSmbProxyStream) {
            return createProxyMediaSource(uri, stream.url)
        }
        
        // An explicit protocol wins; only UNKNOWN is detected from the URL.
        val protocol = if (stream.protocol == StreamProtocol.UNKNOWN) {
            detectProtocol(stream.url)
        } else {
            stream.protocol
        }
        
        return when (protocol) {
            StreamProtocol.HLS -> createHlsMediaSource(uri)
            StreamProtocol.DASH -> createDashMediaSource(uri)
            StreamProtocol.RTMP -> createRtmpMediaSource(uri)
            StreamProtocol.RTSP -> createRtspMediaSource(uri)
            // UDP has no dedicated source and goes to the progressive HTTP factory.
            StreamProtocol.HTTP, StreamProtocol.UDP, StreamProtocol.UNKNOWN -> createProgressiveMediaSource(uri)
        }
    }
    
    /**
     * Crear MediaSource para stream progresivo (HTTP/HTTPS directo)
     *
     * @param uri URI del stream HTTP
     * @return MediaSource configurado para streaming progresivo
     */
    private fun createProgressiveMediaSource(uri: Uri): MediaSource {
        val dataSourceFactory = createHttpDataSourceFactory()
        
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(uri))
    }
    
    /**
     * Crear MediaSource para stream del proxy HTTP SMB
     * Verifica si el archivo sigue siendo una grabación activa al crear el source
     */
    private fun createProxyMediaSource(uri: Uri, url: String): MediaSource {
        val httpDataSourceFactory = createHttpDataSourceFactory()
        
        // Verificar si es una grabación activa
        return if (url.contains("follow=true")) {
            // Extraer la ruta del archivo del URI
            val pathParam = uri.getQueryParameter("path")
            if (pathParam != null) {
                val decodedPath = URLDecoder.decode(pathParam, "UTF-8")
                val nfoFile = File(decodedPath.replace(Regex("\\.ts$"), ".nfo"))
                
                // Verificar si es una grabación activa (leyendo .nfo o buscando archivo .part)
                val isActiveRecording = if (nfoFile.exists()) {
                    try {
                        val nfoContent = nfoFile.readText()
                        nfoContent.contains("\"status\":\"RECORDING\"") || 
                        nfoContent.contains("\"status\": \"RECORDING\"")
                    } catch (e: Exception) {
                        // Si no se puede leer .nfo, verificar por .part file
                        File("$decodedPath.part").exists()
                    }
                } else {
                    // Si no existe .nfo, verificar por .part file
                    File("$decodedPath.part").exists()
                }
                
                if (isActiveRecording) {
                    android.util.Log.d("PlayerService", "Playing active recording as LIVE stream via HTTP proxy")
                    
                    // Actualizar tracking
                    isPlayingActiveRecording = true
                    currentActiveRecordingUri = uri
                
                    // Para grabaciones activas, usar MediaItem con LiveConfiguration
                    val mediaItem = MediaItem.Builder()
                        .setUri(uri)
                        .setLiveConfiguration(
                            MediaItem.LiveConfiguration.Builder()
                                .setMaxPlaybackSpeed(1.02f)
                                .build()
                        )
                        .build()
                    return ProgressiveMediaSource.Factory(httpDataSourceFactory)
                        .createMediaSource(mediaItem)
                } else {
                    // La grabación ya terminó, usar reproducción normal de VOD
                    android.util.Log.d("PlayerService", "Recording completed - normal HTTP playback")
                    
                    isPlayingActiveRecording = false
                    currentActiveRecordingUri = null
                    
                    return ProgressiveMediaSource.Factory(httpDataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri))
                }
            }
            
            // No se pudo extraer info, usar configuración normal
            ProgressiveMediaSource.Factory(httpDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
        } else {
            // Stream normal del proxy
            isPlayingActiveRecording = false
            currentActiveRecordingUri = null
            ProgressiveMediaSource.Factory(httpDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
        }
    }
    
    /**
     * Crear MediaSource para RTMP (requiere extensión RTMP)
     */
    private fun createRtmpMediaSource(uri: Uri): MediaSource {
        // Each factory call makes a new RtmpDataSource. The HTTP user agent and timeouts do not
        // apply here.
        val rtmpDataSourceFactory = PlayerServiceDataSourceFactory()
        
        return ProgressiveMediaSource.Factory(rtmpDataSourceFactory)
            .createMediaSource(MediaItem.fromUri(uri))
    }
    
    /**
     * Crear MediaSource para RTSP
     */
    private fun createRtspMediaSource(uri: Uri): MediaSource {
        return RtspMediaSource.Factory()
            .setUserAgent(USER_AGENT)
            .createMediaSource(MediaItem.fromUri(uri))
    }
    
    /**
     * Detectar si una pista de audio es audiodescripción (por role flags o por su etiqueta)
     */
    private fun detectAudioDescription(format: Format): Boolean {
        val roleFlags = format.roleFlags
        // Manifest role flags take priority, and either descriptive flag counts.
        if ((roleFlags and C.ROLE_FLAG_DESCRIBES_VIDEO) != 0) return true
        if ((roleFlags and C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND) != 0) return true
        
        // Otherwise the label is searched. A null label becomes "", which matches nothing. Short
        // keywords carry spaces or brackets, so "English (AD)" matches "(ad)" while "Radio"
        // matches nothing.
        val label = format.label?.lowercase(Locale.ROOT) ?: ""
        val keywords = listOf(
            "audio desc",
            "audiodesc",
            "audio description",
            "descripción de audio",
            "audiodescripción",
            "audiodescripcion",
            "descriptive",
            "visually impaired",
            "vi ",
            " ad)",
            "(ad)",
            "[ad]",
            " ad ",
            "beschreibung",
            "audiodeskription"
        )
        return keywords.any { label.contains(it) }
    }
    
    /**
     * Detectar el protocolo a partir de la URL
     */
    private fun detectProtocol(url: String): StreamProtocol {
        val lowerUrl = url.lowercase(Locale.ROOT)
        return when {
            lowerUrl.startsWith("file://") || lowerUrl.startsWith("/") -> StreamProtocol.HTTP
            lowerUrl.contains(".m3u8") || lowerUrl.contains("/hls/") -> StreamProtocol.HLS
            lowerUrl.contains(".mpd") || lowerUrl.contains("/dash/") -> StreamProtocol.DASH
            lowerUrl.startsWith("rtmp://") -> StreamProtocol.RTMP
            lowerUrl.startsWith("rtsp://") -> StreamProtocol.RTSP
            else -> StreamProtocol.HTTP
        }
    }
    
    /**
     * Any error code not listed falls to retry, so only the listed DRM, decoder and parsing errors
     * go straight to failover.
     */
    internal fun isRecoverableError(error: PlaybackException): Boolean {
        return when (error.errorCode) {
            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW,
            PlaybackException.ERROR_CODE_TIMEOUT,
            PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> true
            
            // Errores no recuperables
            PlaybackException.ERROR_CODE_DRM_UNSPECIFIED,
            PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED,
            PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
            PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED,
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED,
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED,
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> false
            
            // Otros errores - intentar retry
            else -> true
        }
    }
    
    /**
     * Verificar si el dispositivo es un TV box/Android TV.
     */
    private fun isTvDevice(): Boolean {
        // This result is used only in the log line below.
        return context.packageManager.hasSystemFeature("android.software.leanback")
    }
    
    /**
     * Verificar si estamos en un emulador de Android Studio.
     */
    private fun isEmulator(): Boolean {
        return android.os.Build.FINGERPRINT.startsWith("generic") ||
               android.os.Build.FINGERPRINT.startsWith("unknown") ||
               android.os.Build.MODEL.contains("google_sdk") ||
               android.os.Build.MODEL.contains("Emulator") ||
               android.os.Build.MODEL.contains("Android SDK built for x86") ||
               android.os.Build.MANUFACTURER.contains("Genymotion") ||
               android.os.Build.BRAND.startsWith("generic") ||
               android.os.Build.DEVICE.startsWith("generic") ||
               android.os.Build.PRODUCT.contains("sdk") ||
               android.os.Build.PRODUCT.contains("emulator") ||
               android.os.Build.HARDWARE.contains("goldfish") ||
               android.os.Build.HARDWARE.contains("ranchu")
    }
    
    /**
     * Selector de decodificadores que prioriza decodificadores de software.
     */
    private fun selectDecoders(
        mimeType: String,
        secureRequired: Boolean,
        tunnelingRequired: Boolean
    ): List<MediaCodecInfo> {
        val allDecoders = MediaCodecSelector.DEFAULT.getDecoderInfos(
            mimeType,
            secureRequired,
            tunnelingRequired
        )
        
        // Priorizar decodificadores de software (softwareOnly = true)
        val softwareDecoders = allDecoders.filter { it.softwareOnly }
        
        // Log para debugging
        val allNames = allDecoders.map { "${it.name}(sw=${it.softwareOnly})" }
        val softwareNames = softwareDecoders.map { it.name }
        android.util.Log.d("PlayerService", "MediaCodec for $mimeType: all=$allNames, software=$softwareNames")
        
        // Si hay decodificadores de software, usar esos primero
        // Si no hay, usar todos los disponibles
        return if (softwareDecoders.isNotEmpty()) softwareDecoders else allDecoders
    }
    
    /**
     * Inicializar el player con las preferencias del usuario
     */
    suspend fun initialize() {
        // A second call keeps the existing player and does not re-read preferences. Preference
        // changes only take effect after release().
        if (exoPlayer != null) return
        
        val preferences = userPreferences.preferencesFlow.first()
        // Checked again after the read: the view model's init and the first play can both wait
        // here, and a second player would replace the one that already holds the media.
        if (exoPlayer != null) return
        updateSubtitleStyle(preferences.subtitleStyle, preferences.subtitleSize)
        
        val selector = DefaultTrackSelector(context)
        val parametersBuilder = selector.buildUponParameters()
            .setPreferredAudioLanguage(preferences.preferredAudioLanguage)
            .setPreferredTextLanguage(preferences.preferredSubtitleLanguage)
            .setIgnoredTextSelectionFlags(if (!preferences.subtitlesEnabled) C.SELECTION_FLAG_DEFAULT else 0)
            .setPreferredAudioRoleFlags(if (preferences.preferAudioDescriptive) C.ROLE_FLAG_DESCRIBES_VIDEO else 0)
        
        // Calidad de video preferida
        when (preferences.preferredQuality) {
            VideoQuality.HIGHEST -> parametersBuilder.setMaxVideoSize(Int.MAX_VALUE, Int.MAX_VALUE)
            VideoQuality.LOWEST -> parametersBuilder.setMaxVideoSize(640, 480)
            VideoQuality.BALANCED -> parametersBuilder.setMaxVideoSize(1280, 720)
            // The width comes from the height at 16:9 with integer division. Example: 1080 gives
            // 1920, and 480 gives 853.
            VideoQuality.SPECIFIC -> parametersBuilder.setMaxVideoSize(
                preferences.specificResolution * 16 / 9,
                preferences.specificResolution
            )
            else -> Unit
        }
        
        when (preferences.decoderPreference) {
            // The decoder preference becomes bitrate forcing. HARDWARE takes the highest supported
            // bitrate, SOFTWARE the lowest, and AUTO leaves adaptive selection.
            DecoderPreference.HARDWARE -> parametersBuilder.setForceHighestSupportedBitrate(true)
            DecoderPreference.SOFTWARE -> parametersBuilder.setForceLowestBitrate(true)
            else -> Unit
        }
        
        selector.setParameters(parametersBuilder)
        trackSelector = selector
        
        // Buffering needs at least 15 s, and the preferred maximum is clamped to 15–60 s, so
        // 90_000 becomes 60_000 and 5_000 becomes 15_000. Start and resume after a rebuffer need
        // 2.5 s. The clamp keeps max ≥ min, which DefaultLoadControl requires.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                MIN_BUFFER_MS,
                preferences.bufferSizeMs.coerceIn(MIN_BUFFER_MS, MAX_BUFFER_MS),
                PLAYBACK_BUFFER_MS,
                PLAYBACK_BUFFER_MS
            )
            .build()
        
        bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        
        // Forzar software si así se prefiere, o en modo AUTO dentro de un emulador
        val forceSoftware = preferences.decoderPreference == DecoderPreference.SOFTWARE ||
            (preferences.decoderPreference == DecoderPreference.AUTO && isEmulator())
        val ffmpegEnabled = preferences.enableFFmpegDecoder
        
        android.util.Log.d("PlayerService", "Initialize - isTvDevice=${isTvDevice()}, isEmulator=${isEmulator()}, decoderPref=${preferences.decoderPreference}, forceSoftware=$forceSoftware, ffmpegEnabled=$ffmpegEnabled")
        
        val renderersFactory = DefaultRenderersFactory(context)
        // Extension decoders go ahead of MediaCodec when software is forced, act only as a
        // fallback otherwise, and are off when disabled in preferences.
        val extensionRendererMode = if (ffmpegEnabled) {
            if (forceSoftware) {
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
            } else {
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
            }
        } else {
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
        }
        renderersFactory.setExtensionRendererMode(extensionRendererMode)
        
        val modeName = when (extensionRendererMode) {
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF -> "OFF"
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON -> "ON (fallback)"
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER -> "PREFER (FFmpeg first)"
            else -> "UNKNOWN"
        }
        android.util.Log.d("PlayerService", "Extension renderer mode: $modeName")
        
        // The custom codec selector is installed only when software decoding is forced.
        if (forceSoftware) {
            renderersFactory.setMediaCodecSelector { mimeType, requiresSecureDecoder, requiresTunnelingDecoder ->
                selectDecoders(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)
            }
        }
        
        // Passing true with the audio attributes makes the player handle audio focus itself.
        val player = ExoPlayer.Builder(context, renderersFactory)
            .setTrackSelector(trackSelector!!)
            .setLoadControl(loadControl)
            .setBandwidthMeter(bandwidthMeter!!)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build(),
                true
            )
            .build()
        
        player.addListener(playerListener)
        // With playWhenReady set, prepare() is enough to start playback once the player is ready.
        player.playWhenReady = true
        // This is the player's own gain, separate from the system music volume that setVolume
        // changes.
        player.volume = 1f
        exoPlayer = player
    }
    
    /**
     * Reproducir el stream actual
     */
    private suspend fun playCurrentStream() {
        // An index past the end, for example after confirmFailover runs out of streams, ends in
        // Error without touching the player.
        if (currentStreamIndex >= currentStreams.size) {
            _playbackState.value = PlaybackState.Error("No hay más streams disponibles", null)
            return
        }
        
        // The player is created lazily, so playback works without a prior initialize().
        if (exoPlayer == null) {
            initialize()
        }
        
        val stream = currentStreams[currentStreamIndex]
        currentStream = stream
        
        val mediaSource = createMediaSource(stream)
        
        exoPlayer?.apply {
            setMediaSource(mediaSource)
            prepare()
            play()
        }
        
        scope.launch {
            emitStreamChanged(stream)
        }
    }
    
    /**
     * Refrescar el MediaSource de una grabación activa para detectar nuevos datos
     */
    internal suspend fun refreshActiveRecordingSource() {
        val uri = currentActiveRecordingUri ?: return
        val player = exoPlayer ?: return
        
        // Proxy URLs carry the file path in the "path" query parameter; direct URIs carry it as
        // their own path.
        val isProxyUri = uri.toString().startsWith("http://127.0.0.1:")
        
        // Obtener la ruta del archivo del URI
        val filePath = when {
            isProxyUri -> {
                // URL del proxy HTTP, extraer el parámetro 'path'
                val pathParam = uri.getQueryParameter("path")
                if (pathParam != null) {
                    URLDecoder.decode(pathParam, "UTF-8")
                } else {
                    null
                }
            }
            else -> uri.path // URI local directo
        }
        
        // Each early exit clears the active-recording flags, so the next STATE_ENDED emits
        // PlaybackEnded instead of refreshing again.
        if (filePath == null) {
            android.util.Log.w("PlayerService", "Could not determine file path from URI")
            isPlayingActiveRecording = false
            currentActiveRecordingUri = null
            return
        }
        
        val targetFile = File(filePath)
        
        // Verificar si el archivo aún existe
        if (!targetFile.exists()) {
            android.util.Log.w("PlayerService", "Recording file not found, stopping refresh: $filePath")
            isPlayingActiveRecording = false
            currentActiveRecordingUri = null
            return
        }
        
        // Verificar si la grabación sigue activa (leyendo .nfo o buscando .part)
        val nfoFile = File(filePath.replace(Regex("\\.ts$"), ".nfo"))
        val partFile = File("$filePath.part")
        
        // Here an existing .part file counts as recording even if the .nfo says otherwise, and
        // only the spelling without a space after the colon is matched.
        val isStillRecording = partFile.exists() || 
                               (nfoFile.exists() && nfoFile.readText().contains("\"status\":\"RECORDING\""))
        
        if (!isStillRecording) {
            android.util.Log.d("PlayerService", "Recording completed, stopping auto-refresh")
            isPlayingActiveRecording = false
            currentActiveRecordingUri = null
            return
        }
        
        // Guardar posición actual
        val currentPosition = player.currentPosition
        val oldDuration = player.duration
        
        // Esperar brevemente para que se escriban más datos
        delay(500)
        
        val newFileSize = targetFile.length()
        android.util.Log.d("PlayerService", "Refreshing active recording: pos=$currentPosition, oldDur=$oldDuration, fileSize=$newFileSize")
        
        // Crear nuevo MediaSource según el tipo (proxy HTTP o local)
        val newMediaSource = if (isProxyUri) {
            // Usar HTTP data source para el proxy
            val httpDataSourceFactory = createHttpDataSourceFactory()
            
            ProgressiveMediaSource.Factory(httpDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
        } else {
            // Usar local file data source
            val dataSourceFactory = DefaultDataSource.Factory(context)
            ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
        }
        
        // Actualizar el MediaSource preservando la posición
        withContext(Dispatchers.Main) {
            player.setMediaSource(newMediaSource)
            player.seekTo(currentPosition)
            player.prepare()
            player.play()
        }
    }
    
    /**
     * Programar un reintento del stream actual
     */
    internal fun scheduleRetry() {
        retryJob?.cancel()
        // Any pending retry is cancelled first, so errors in quick succession leave one scheduled
        // reload, though each one still increments retryCount.
        retryJob = scope.launch {
            retryCount++
            _playbackState.value = PlaybackState.Buffering
            
            scope.launch {
                emitRetryAttempt()
            }
            
            // Backoff lineal según el número de intento
            val backoffDelay = retryDelayMs * retryCount
            delay(backoffDelay)
            
            // Intentar nuevamente con el mismo stream
            currentStream?.let { stream ->
                val mediaSource = createMediaSource(stream)
                exoPlayer?.apply {
                    setMediaSource(mediaSource)
                    prepare()
                    play()
                }
            }
        }
    }
    
    /**
     * Iniciar actualizaciones periódicas de MediaInfo
     */
    private fun startMediaInfoUpdates() {
        // Any running loop is stopped first, so there is at most one poller. It refreshes once per
        // second while playing.
        stopMediaInfoUpdates()
        
        // Reset counters
        droppedFramesCounter = 0
        lastDroppedFrames = 0
        
        mediaInfoUpdateJob = scope.launch {
            while (isActive) {
                updateMediaInfo()
                updatePlaybackInfo()
                delay(MEDIA_INFO_UPDATE_INTERVAL_MS)
            }
        }
    }
    
    /**
     * Detener refresco de grabación activa
     */
    private fun stopActiveRecordingRefresh() {
        // Clearing the flags makes the next STATE_ENDED end playback normally.
        activeRecordingRefreshJob?.cancel()
        activeRecordingRefreshJob = null
        isPlayingActiveRecording = false
        currentActiveRecordingUri = null
    }
    
    /**
     * Detener actualizaciones periódicas de MediaInfo
     */
    private fun stopMediaInfoUpdates() {
        mediaInfoUpdateJob?.cancel()
        mediaInfoUpdateJob = null
    }
    
    /**
     * Actualizar MediaInfo con datos del formato actual del player
     * y SIEMPRE actualizar el estado para notificar cambios de codecs/video
     */
    private fun updateMediaInfo() {
        val player = exoPlayer ?: return
        val tracks = player.currentTracks
        
        // Información del video (dimensiones iniciales desde VideoSize)
        var videoWidth = player.videoSize.width
        var videoHeight = player.videoSize.height
        var videoFps = 0f
        var videoBitrate = 0L
        var videoCodec: String? = null
        var videoMimeType: String? = null
        var videoTrackCount = 0
        
        // Información de audio
        var audioCodec: String? = null
        var audioBitrate = 0L
        var audioSampleRate = 0
        var audioChannels = 0
        var audioLanguage: String? = null
        var audioTrackCount = 0
        var textTrackCount = 0
        var containerFormat: String? = null
        
        // Extraer información de los tracks seleccionados
        for (group in tracks.groups) {
            when (group.type) {
                androidx.media3.common.C.TRACK_TYPE_VIDEO -> {
                    if (group.isSelected) {
                        val format = group.getTrackFormat((0 until group.length).firstOrNull { group.isTrackSelected(it) } ?: 0)
                        videoCodec = format.codecs?.let { parseCodecName(it) }
                        videoMimeType = format.codecs
                        videoBitrate = if (format.bitrate > 0) format.bitrate.toLong() else 0L
                        
                        // Si VideoSize no tiene dimensiones, usar las del formato
                        videoFps = if (format.frameRate > 0) format.frameRate else 0f
                        // The player's rendered size wins; the format dimensions only fill in
                        // zeros before the first frame is rendered.
                        if (videoWidth == 0) videoWidth = format.width
                        if (videoHeight == 0) videoHeight = format.height
                        
                        // Obtener información del contenedor
                        containerFormat = format.containerMimeType
                    }
                    // This counts groups, not individual tracks, and includes unselected groups.
                    videoTrackCount++
                }
                androidx.media3.common.C.TRACK_TYPE_AUDIO -> {
                    if (group.isSelected) {
                        val format = group.getTrackFormat((0 until group.length).firstOrNull { group.isTrackSelected(it) } ?: 0)
                        audioCodec = format.codecs?.let { parseCodecName(it) }
                            ?: format.sampleMimeType?.let { parseCodecName(it) }
                        audioBitrate = if (format.bitrate > 0) format.bitrate.toLong() else 0L
                        audioSampleRate = if (format.sampleRate > 0) format.sampleRate else 0
                        audioChannels = if (format.channelCount > 0) format.channelCount else 0
                        audioLanguage = format.language
                    }
                    audioTrackCount++
                }
                androidx.media3.common.C.TRACK_TYPE_TEXT -> {
                    textTrackCount++
                }
            }
        }
        
        // Consultar los renderers por reflexión; el contador de frames perdidos es el interno
        val videoDroppedFrames = try {
            val field = player.javaClass.getDeclaredField("renderers")
            field.isAccessible = true
            val renderers = field.get(player) as? Array<*>
            renderers?.filterIsInstance<VideoRendererEventListener>()?.firstOrNull()
            droppedFramesCounter
        } catch (e: Exception) {
            droppedFramesCounter
        }
        
        // Obtener información de buffer
        val bufferedPercent = if (player.duration > 0 && player.duration != androidx.media3.common.C.TIME_UNSET) {
            val bufferedMs = player.bufferedPosition
            ((bufferedMs.toFloat() / player.duration) * 100).toInt().coerceIn(0, 100)
        } else {
            player.bufferedPercentage.coerceIn(0, 100)
        }
        
        // Detectar si es live (sin duración definida)
        val isLive = player.isCurrentMediaItemLive || player.duration == androidx.media3.common.C.TIME_UNSET
        
        // Obtener ancho de banda actual desde DefaultBandwidthMeter
        val currentBandwidth = bandwidthMeter?.bitrateEstimate ?: 0L
        
        // Prioridad: 1) bitrate del formato seleccionado, 2) bitrate configurado desde M3U, 3) bandwidth estimado
        val configuredBitrate = currentStream?.bitrate?.let { (it.toLong() * 1000) } ?: 0L
        
        // The selected format's bitrate wins, then the stream's configured bitrate, then the
        // bandwidth estimate.
        val finalBitrate = if (videoBitrate > 0) videoBitrate 
                          else if (configuredBitrate > 0) configuredBitrate 
                          else currentBandwidth
        
        // Actualizar el StateFlow con la nueva información
        _mediaInfo.value = MediaInfo(
            videoWidth = videoWidth,
            videoHeight = videoHeight,
            videoBitrate = finalBitrate,
            videoCodec = videoCodec,
            videoFps = videoFps,
            audioBitrate = audioBitrate,
            audioCodec = audioCodec,
            audioSampleRate = audioSampleRate,
            audioChannels = audioChannels,
            audioLanguage = audioLanguage,
            bufferPercent = bufferedPercent,
            droppedFrames = videoDroppedFrames,
            connectionSpeed = currentBandwidth / 8, // Convertir bits a bytes
            videoTrackCount = videoTrackCount,
            audioTrackCount = audioTrackCount,
            subtitleTrackCount = textTrackCount,
            containerFormat = containerFormat,
            isLive = isLive,
            duration = if (player.duration != androidx.media3.common.C.TIME_UNSET) player.duration else 0L
        )
    }
    
    /**
     * Actualizar información de reproducción
     */
    private fun updatePlaybackInfo() {
        val player = exoPlayer ?: return
        val tracks = player.currentTracks
        
        // ========== PISTAS DE AUDIO ==========
        val audioTracksList = mutableListOf<AudioTrackInfo>()
        var hasAudioTracks = false
        var selectedAudio = -1
        var originalCodec: String? = null
        
        // An audio index is the position among audio groups in currentTracks, the same numbering
        // selectAudioTrack uses. Each group is described by its first format.
        tracks.groups
            .filter { it.type == androidx.media3.common.C.TRACK_TYPE_AUDIO }
            .forEachIndexed { index, group ->
                val format = group.getTrackFormat(0)
                val codecLabel = format.codecs ?: format.sampleMimeType
                // This keeps the first audio group with a codec string, selected or not, so the
                // log can name the codec when no audio output appears.
                if (originalCodec == null && codecLabel != null) {
                    originalCodec = codecLabel
                }
                
                audioTracksList.add(
                    AudioTrackInfo(
                        index,
                        format.language,
                        format.label,
                        format.codecs,
                        detectAudioDescription(format),
                        format.channelCount,
                        format.sampleRate
                    )
                )
                
                if (group.isSelected) {
                    selectedAudio = index
                }
                hasAudioTracks = true
            }
        
        // ========== VERIFICAR DISPONIBILIDAD DE AUDIO ==========
        val audioAvailable = if (hasAudioTracks) {
            val hasSelectedTrack = selectedAudio >= 0
            // Audio is available only when a group is selected and the player reports an output
            // audio format. During an ad the format check is skipped.
            val hasFormat = player.isPlayingAd || player.audioFormat != null
            
            val hasAudio = hasSelectedTrack && hasFormat
            
            if (!hasAudio && hasAudioTracks) {
                android.util.Log.w("PlayerService", 
                    "Audio not available: " +
                    "hasAudioTracks=$hasAudioTracks, " +
                    "selectedTrack=$selectedAudio, " +
                    "audioFormat=${player.audioFormat}, " +
                    "originalCodec=$originalCodec"
                )
            }
            
            hasAudio
        } else {
            // No hay pistas de audio - se considera "disponible" para no mostrar error
            true
        }
        
        // ========== SUBTÍTULOS ==========
        val subtitleTracksList = mutableListOf<SubtitleTrackInfo>()
        var selectedSubtitle = -1
        tracks.groups
            .filter { it.type == androidx.media3.common.C.TRACK_TYPE_TEXT }
            .forEachIndexed { index, group ->
                val format = group.getTrackFormat(0)
                subtitleTracksList.add(
                    SubtitleTrackInfo(
                        index,
                        format.language,
                        format.label,
                        format.sampleMimeType,
                        (format.selectionFlags and C.SELECTION_FLAG_FORCED) != 0
                    )
                )
                if (group.isSelected) {
                    selectedSubtitle = index
                }
            }
        
        // ========== OBTENER CODECS ==========
        var selectedAudioCodec: String? = null
        var selectedVideoCodec: String? = null
        var originalVideoCodec: String? = null
        var hasSelectedVideoTrack = false
        var hasVideoTracks = false
        
        for (group in tracks.groups) {
            val format = group.getTrackFormat(0)
            when (group.type) {
                androidx.media3.common.C.TRACK_TYPE_AUDIO -> {
                    if (group.isSelected) {
                        selectedAudioCodec = format.codecs
                    }
                }
                androidx.media3.common.C.TRACK_TYPE_VIDEO -> {
                    // Codec de video original (primera pista con codec conocido)
                    if (originalVideoCodec == null) {
                        originalVideoCodec = format.codecs ?: format.sampleMimeType
                    }
                    if (group.isSelected) {
                        selectedVideoCodec = format.codecs
                        hasSelectedVideoTrack = true
                    }
                    hasVideoTracks = true
                }
            }
        }
        
        // ========== VERIFICAR DISPONIBILIDAD DE VIDEO ==========
        val videoAvailable = if (hasVideoTracks) {
            // El video está disponible si hay pista seleccionada, formato y dimensiones
            val hasVideoFormat = player.videoFormat != null && player.videoSize.width > 0
            val hasVideo = hasSelectedVideoTrack && hasVideoFormat
            
            if (!hasVideo && hasVideoTracks) {
                android.util.Log.w("PlayerService", 
                    "Video not available: " +
                    "hasVideoTracks=$hasVideoTracks, " +
                    "selectedTrack=$hasSelectedVideoTrack, " +
                    "videoFormat=${player.videoFormat}, " +
                    "videoSize=${player.videoSize}, " +
                    "originalCodec=$originalVideoCodec"
                )
            }
            
            hasVideo
        } else {
            // No hay pistas de video - esto es un stream de solo audio
            true // Consideramos "disponible" para no mostrar error
        }
        // ========== FIN VERIFICACIÓN VIDEO ==========
        
        _playbackInfo.value = PlaybackInfo(
            player.isPlaying,
            player.currentPosition,
            if (player.duration != C.TIME_UNSET) player.duration else 0L,
            player.bufferedPosition,
            player.videoSize.width,
            player.videoSize.height,
            0L,
            selectedAudioCodec,
            selectedVideoCodec,
            0f,
            audioTracksList,
            subtitleTracksList,
            selectedAudio,
            selectedSubtitle,
            audioAvailable,
            originalCodec,
            videoAvailable,
            originalVideoCodec
        )
    }
    
    /**
     * Parsear nombre de codec para mostrar más legible
     */
    private fun parseCodecName(codec: String): String {
        // The first match wins, so the order of checks decides the label; unmatched strings are
        // shown upper-cased. Examples: "avc1.64001F" gives "H.264", and "mp4a.40.2" gives
        // "MP4A.40.2".
        val lowerCodec = codec.lowercase()
        return when {
            lowerCodec.contains("avc") || lowerCodec.contains("h264") -> "H.264"
            lowerCodec.contains("hevc") || lowerCodec.contains("h265") || lowerCodec.contains("hvc") -> "H.265/HEVC"
            lowerCodec.contains("vp9") -> "VP9"
            lowerCodec.contains("vp8") -> "VP8"
            lowerCodec.contains("av01") || lowerCodec.contains("av1") -> "AV1"
            lowerCodec.contains("mpeg2") || lowerCodec.contains("mp2v") -> "MPEG-2"
            lowerCodec.contains("mpeg4") || lowerCodec.contains("mp4v") -> "MPEG-4"
            lowerCodec.contains("aac") -> "AAC"
            lowerCodec.contains("mp3") || lowerCodec.contains("mp4a.6b") -> "MP3"
            lowerCodec.contains("ec-3") || lowerCodec.contains("eac3") -> "E-AC-3"
            lowerCodec.contains("ac-3") || lowerCodec.contains("ac3") -> "AC-3"
            lowerCodec.contains("opus") -> "Opus"
            lowerCodec.contains("vorbis") -> "Vorbis"
            lowerCodec.contains("flac") -> "FLAC"
            lowerCodec.contains("dts") -> "DTS"
            lowerCodec.contains("truehd") -> "TrueHD"
            lowerCodec.contains("pcm") -> "PCM"
            lowerCodec.contains("webvtt") -> "WebVTT"
            lowerCodec.contains("subrip") || lowerCodec.contains("srt") -> "SRT"
            lowerCodec.contains("ass") || lowerCodec.contains("ssa") -> "ASS/SSA"
            else -> codec.uppercase()
        }
    }
    
    /**
     * Ajustar volumen del stream
     */
    fun adjustVolume(delta: Float) {
        // This works on the system music volume. Example: max 15 and current 6 give 0.4; adding
        // 0.1 gives 0.5, which setVolume truncates to 7.
        val newVolume = (getVolume() + delta).coerceIn(0f, 1f)
        setVolume(newVolume)
    }
    
    /**
     * Analizar un stream usando el player principal.
     * Al terminar detiene el análisis y restaura el stream que se estaba reproduciendo.
     *
     * @param stream Stream a analizar
     * @param timeoutMs Tiempo máximo de análisis en ms
     * @param restoreVolumeAfter Si es true, restaura el volumen después del análisis
     * @return MediaInfo con los datos capturados o null si no se pudo analizar
     */
    suspend fun analyzeStream(
        stream: Stream,
        timeoutMs: Long = 15000L,
        restoreVolumeAfter: Boolean = true
    ): MediaInfo? = kotlinx.coroutines.withContext(Dispatchers.Main) {
        // Everything needed to restore the previous session is captured before the player is
        // touched. toList copies the stream list.
        val originalStream = currentStream
        val originalStreams = currentStreams.toList()
        val originalStreamIndex = currentStreamIndex
        val wasPlaying = exoPlayer?.isPlaying == true
        // When not restoring, this is null, so the volume stays at 0 after analysis.
        val originalVolume = if (restoreVolumeAfter) exoPlayer?.volume ?: 1f else null
        
        try {
            // 1. Inicializar player si no existe
            if (exoPlayer == null) {
                initialize()
            }
            
            // 2. PAUSAR y SILENCIAR el player para análisis sin sonido
            exoPlayer?.pause()
            kotlinx.coroutines.delay(50)
            exoPlayer?.setVolume(0f)  // Silenciar para que no se escuche el análisis
            
            // 3. Configurar y reproducir el stream a analizar
            val mediaSource = createMediaSource(stream)
            // The analysis reuses the main player and its listener. Errors during analysis go
            // through the normal retry and failover path, and retries reload this analysed stream
            // because currentStream points to it.
            currentStream = stream
            
            exoPlayer?.apply {
                setMediaSource(mediaSource)
                prepare()
                play()
            }
            
            // 4. Esperar a que haya datos de video disponibles
            val pollInterval = 200L
            var elapsedTime = 0L
            
            // Polling runs every 200 ms. With the default 15_000 ms that is at most 75 polls, plus
            // 3 s once a size appears, so up to about 18 s in total.
            while (elapsedTime < timeoutMs) {
                kotlinx.coroutines.delay(pollInterval)
                elapsedTime += pollInterval
                
                // Verificar si hubo error
                val state = _playbackState.value
                if (state is PlaybackState.Error) break
                
                // Verificar si ya tenemos datos válidos
                updateMediaInfo()
                val currentInfo = _mediaInfo.value
                // Success needs a non-zero video size, so audio-only streams always run to the
                // timeout and return null.
                if (currentInfo.videoWidth > 0 && currentInfo.videoHeight > 0) {
                    // Tenemos datos, esperar un poco más para completar métricas
                    kotlinx.coroutines.delay(3000)
                    updateMediaInfo()
                    return@withContext _mediaInfo.value
                }
            }
            
            // 5. Timeout o error - sin datos
            null
        } catch (e: Exception) {
            null
        } finally {
            // 6. Limpiar: detener el análisis
            exoPlayer?.stop()
            
            if (restoreVolumeAfter && originalVolume != null) {
                exoPlayer?.volume = originalVolume
            }
            // The reset keeps analysis figures out of the info shown for the restored stream.
            _mediaInfo.value = MediaInfo.EMPTY
            
            // 7. Restaurar el stream original si había uno
            if (originalStream != null && originalStreams.isNotEmpty()) {
                // Restaurar los streams originales
                currentStreams = originalStreams
                currentStreamIndex = originalStreamIndex
                currentStream = originalStream
                if (wasPlaying) {
                    playCurrentStream()
                }
            } else {
                _playbackState.value = PlaybackState.Idle
            }
        }
    }
    
    /**
     * Silenciar el player para análisis sin audio
     * Útil cuando queremos analizar un stream sin escuchar el audio
     */
    fun muteForAnalysis() {
        // The flag makes repeated calls harmless. Unmute always restores 1.0, not the earlier
        // volume.
        if (!isMutedForAnalysis) {
            isMutedForAnalysis = true
            exoPlayer?.volume = 0f
        }
    }
    
    /**
     * Restaurar el volumen después del análisis silencioso
     */
    fun unmuteAfterAnalysis() {
        if (isMutedForAnalysis) {
            isMutedForAnalysis = false
            exoPlayer?.volume = 1f
        }
    }
    
    /**
     * Cambiar pista de audio
     */
    fun selectAudioTrack(index: Int) {
        val player = exoPlayer ?: return
        val tracks = player.currentTracks
        
        val audioGroups = tracks.groups.filter { 
            it.type == androidx.media3.common.C.TRACK_TYPE_AUDIO 
        }.toList()
        
        if (index < audioGroups.size) {
            val group = audioGroups[index]
            // The override pins the first track of the chosen group and replaces any earlier audio
            // override. An index beyond the list is ignored.
            val override = TrackSelectionOverride(group.mediaTrackGroup, 0)
            
            player.trackSelectionParameters = player.trackSelectionParameters
                .buildUpon()
                .setOverrideForType(override)
                .build()
        }
    }
    
    /**
     * Cambiar pista de subtítulos
     */
    fun selectSubtitleTrack(index: Int) {
        val player = exoPlayer ?: return
        
        // A negative index disables text entirely. Selecting a track clears that flag again, since
        // it would otherwise keep the override from showing.
        if (index < 0) {
            // Deshabilitar subtítulos
            player.trackSelectionParameters = player.trackSelectionParameters
                .buildUpon()
                .setTrackTypeDisabled(androidx.media3.common.C.TRACK_TYPE_TEXT, true)
                .build()
        } else {
            val tracks = player.currentTracks
            val subtitleGroups = tracks.groups.filter { 
                it.type == androidx.media3.common.C.TRACK_TYPE_TEXT 
            }.toList()
            
            if (index < subtitleGroups.size) {
                val group = subtitleGroups[index]
                val override = TrackSelectionOverride(group.mediaTrackGroup, 0)
                
                player.trackSelectionParameters = player.trackSelectionParameters
                    .buildUpon()
                    .setTrackTypeDisabled(androidx.media3.common.C.TRACK_TYPE_TEXT, false)
                    .setOverrideForType(override)
                    .build()
            }
        }
    }
    
    /**
     * Cancelar retry en curso
     */
    fun cancelRetry() {
        retryJob?.cancel()
        retryJob = null
        retryCount = 0
    }
    
    /**
     * Limpiar historial de stalls (útil al cambiar de canal manualmente)
     */
    fun clearStallHistory() {
        stallTimestamps.clear()
        bufferingStartTime = null
        wasPlayingBeforeBuffering = false
    }

    /**
     * Confirmar failover - cambiar al siguiente stream
     */
    fun confirmFailover() {
        stallTimestamps.clear()
        // The index advances even past the end. Nothing plays then, and a later playCurrentStream
        // reports that no streams remain.
        currentStreamIndex++
        if (currentStreamIndex < currentStreams.size) {
            scope.launch {
                playCurrentStream()
            }
        }
    }
    
    /**
     * Notificar failover al siguiente stream disponible
     */
    suspend fun failover() {
        // This only announces the next stream and never moves currentStreamIndex;
        // confirmFailover() does the switch. With no current stream nothing happens, and on the
        // last stream the state becomes Error.
        val failedStream = currentStream ?: return
        
        if (currentStreamIndex + 1 < currentStreams.size) {
            val newIndex = currentStreamIndex + 1
            val newStream = currentStreams[newIndex]
            
            scope.launch {
                _playerEvents.emit(PlayerEvent.FailoverTriggered(failedStream, newStream))
            }
            
            // El failover requiere confirmación del usuario
        } else {
            _playbackState.value = PlaybackState.Error("Todos los streams han fallado", null)
        }
    }
    
    /**
     * Obtener lista de streams disponibles
     */
    fun getAvailableStreams(): List<Stream> = currentStreams
    
    /**
     * Obtener información actual de media
     */
    fun getCurrentMediaInfo(): MediaInfo = _mediaInfo.value
    
    /**
     * Obtener stream actual
     */
    fun getCurrentStream(): Stream? = currentStream
    
    /**
     * Obtener ExoPlayer (para uso directo en Composables)
     */
    fun getPlayer(): ExoPlayer? = exoPlayer
    
    /**
     * Obtener nivel de volumen actual (0.0 - 1.0)
     */
    fun getVolume(): Float {
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // A zero maximum reports full volume instead of dividing by zero.
        return if (maxVolume > 0) currentVolume.toFloat() / maxVolume else 1f
    }
    
    /**
     * Establecer nivel de volumen del sistema (0.0 - 1.0)
     */
    fun setVolume(volume: Float) {
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
        // The result is truncated. Example: 0.5 with max 15 gives 7. FLAG_SHOW_UI shows the system
        // volume panel.
        val newVolume = (volume.coerceIn(0f, 1f) * maxVolume).toInt()
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_SHOW_UI)
    }
    
    /**
     * Pausar la reproducción
     */
    fun pause() {
        exoPlayer?.pause()
    }
    
    /**
     * Reanudar la reproducción
     */
    fun resume() {
        exoPlayer?.play()
    }
    
    /**
     * Reproducir una lista de streams ordenados por prioridad
     */
    suspend fun playMultiple(streams: List<Stream>) {
        // An empty list leaves the current playback untouched.
        if (streams.isEmpty()) return
        
        clearStallHistory()
        // The caller's order is not kept. Streams sort by bitrate descending with a missing
        // bitrate as 0, then known protocols before UNKNOWN, then by URL so ties keep a fixed
        // order.
        currentStreams = streams.sortedWith(
            compareByDescending<Stream> { it.bitrate ?: 0 }
                .thenByDescending { it.protocol != StreamProtocol.UNKNOWN }
                .thenBy { it.url }
        )
        currentStreamIndex = 0
        playCurrentStream()
    }
    
    /**
     * Reproducir un único stream
     */
    suspend fun playSingle(stream: Stream) {
        playMultiple(listOf(stream))
    }
    
    /**
     * Release del player (llamar cuando se destruye el ViewModel)
     */
    fun release() {
        stopMediaInfoUpdates()
        stopActiveRecordingRefresh()
        // The listener is removed before release, so teardown sends no more callbacks into this
        // service.
        exoPlayer?.let { player ->
            player.removeListener(playerListener)
            player.release()
        }
        exoPlayer = null
        trackSelector = null
        bandwidthMeter = null
        currentStreams = emptyList()
        currentStreamIndex = 0
        currentStream = null
        // Clearing format tracking makes the first format after the next start a baseline rather
        // than a change.
        currentVideoFormatId = null
        currentVideoWidth = 0
        currentVideoHeight = 0
        currentVideoBitrate = 0
        _playbackState.value = PlaybackState.Idle
        _playbackInfo.value = PlaybackInfo()
        _mediaInfo.value = MediaInfo.EMPTY
    }
    
    /**
     * Reintentar manualmente el stream actual
     */
    suspend fun retry() {
        // A manual retry restores the full automatic retry budget.
        retryCount = 0
        cancelRetry()
        playCurrentStream()
    }
    
    /**
     * Retroceder en la reproducción
     */
    fun seekBackward(amountMs: Long = 10000L) {
        exoPlayer?.let { player ->
            player.seekTo((player.currentPosition - amountMs).coerceAtLeast(0L))
        }
    }
    
    /**
     * Avanzar en la reproducción
     */
    fun seekForward(amountMs: Long = 10000L) {
        exoPlayer?.let { player ->
            val target = player.currentPosition + amountMs
            player.seekTo(if (player.duration != C.TIME_UNSET) target.coerceAtMost(player.duration) else target)
        }
    }
    
    /**
     * Ir a una posición concreta
     */
    fun seekTo(positionMs: Long) {
        exoPlayer?.seekTo(positionMs)
    }
    
    /**
     * Detener la reproducción
     */
    fun stop() {
        stopActiveRecordingRefresh()
        // Clearing the media items leaves resume() nothing to play until a new stream is set.
        exoPlayer?.stop()
        exoPlayer?.clearMediaItems()
        _playbackState.value = PlaybackState.Idle
    }
    
    /**
     * Actualizar el estilo y tamaño de los subtítulos
     */
    fun updateSubtitleStyle(style: SubtitleStyle, size: SubtitleSize) {
        val newCaptionStyle = when (style) {
            SubtitleStyle.DEFAULT -> CaptionStyleCompat(
                Color.WHITE,
                Color.argb(180, 0, 0, 0),
                Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_NONE,
                Color.BLACK,
                null
            )
            SubtitleStyle.OUTLINED -> CaptionStyleCompat(
                Color.WHITE,
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_OUTLINE,
                Color.BLACK,
                null
            )
            SubtitleStyle.DROP_SHADOW -> CaptionStyleCompat(
                Color.WHITE,
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW,
                Color.BLACK,
                null
            )
            SubtitleStyle.HIGH_CONTRAST -> CaptionStyleCompat(
                Color.YELLOW,
                Color.BLACK,
                Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_NONE,
                Color.BLACK,
                null
            )
        }
        
        // The scale multiplies the subtitle view's base text size; for example, LARGE draws text
        // 25% bigger.
        val scale = when (size) {
            SubtitleSize.SMALL -> 0.75f
            SubtitleSize.MEDIUM -> 1.0f
            SubtitleSize.LARGE -> 1.25f
            SubtitleSize.EXTRA_LARGE -> 1.5f
        }
        
        _captionStyle.value = newCaptionStyle
        _subtitleTextScale.value = scale
        Log.d("PlayerService", "Updated subtitle style: $style, size: $size (scale: $scale)")
    }
}
