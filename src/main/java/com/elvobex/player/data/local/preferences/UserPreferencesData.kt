package com.elvobex.player.data.local.preferences

import com.elvobex.player.domain.model.StorageLocation

/**
 * Data class que representa el estado completo de las preferencias de usuario.
 * Centraliza todos los valores con sus defaults en un único lugar.
 *
 * @property volume Volumen del reproductor [0.0 - 1.0]
 * @property preferredQuality Calidad de vídeo preferida
 * @property specificResolution Resolución específica en píxeles
 * @property bufferSizeMs Tamaño del buffer en milisegundos
 * @property preferredAudioLanguage Código ISO 639-2 del idioma de audio preferido
 * @property preferredSubtitleLanguage Código ISO 639-2 del idioma de subtítulo preferido
 * @property subtitlesEnabled Si los subtítulos están activos por defecto
 * @property failoverBehavior Comportamiento de conmutación por error
 * @property failoverLevel Nivel de agresividad del failover
 * @property decoderPreference Preferencia del decodificador de vídeo
 * @property showChannelNumbers Si se muestran los números de canal en la lista
 * @property showProgramProgress Si se muestran barras de progreso de EPG
 * @property controlsAutoHideSeconds Segundos de inactividad antes de ocultar controles
 */
data class UserPreferencesData(
    // ── Reproductor ───────────────────────────────────────────────────────────
    val volume: Float = 1.0f,
    val preferredQuality: VideoQuality = VideoQuality.AUTO,
    val specificResolution: Int = 1080,
    val bufferSizeMs: Int = 30_000,

    // ── Audio y subtítulos ────────────────────────────────────────────────────
    val preferredAudioLanguage: String = "spa",
    val preferredSubtitleLanguage: String = "",
    val subtitlesEnabled: Boolean = false,

    // ── Failover ──────────────────────────────────────────────────────────────
    val failoverBehavior: FailoverBehavior = FailoverBehavior.AUTOMATIC,
    val failoverLevel: FailoverLevel = FailoverLevel.NORMAL,
    val decoderPreference: DecoderPreference = DecoderPreference.AUTO,
    val enableFFmpegDecoder: Boolean = true,

    /** Si se prefieren pistas de audio con descripción (accesibilidad) */
    val preferAudioDescriptive: Boolean = false,

    // ── Subtítulos ────────────────────────────────────────────────────────────
    val subtitleSize: SubtitleSize = SubtitleSize.MEDIUM,
    val subtitleStyle: SubtitleStyle = SubtitleStyle.DEFAULT,

    // ── Streams ───────────────────────────────────────────────────────────────
    val streamPriorityMode: StreamPriorityMode = StreamPriorityMode.BALANCED,

    /** Máximo de fallos consecutivos de un stream */
    val maxConsecutiveStreamFailures: Int = 5,

    /** Si se activa automáticamente la recuperación de streams fallidos */
    val enableStreamAutoRecovery: Boolean = true,

    // ── Watch History ─────────────────────────────────────────────────────────
    val autoMarkWatchedMode: AutoMarkWatchedMode = AutoMarkWatchedMode.SECONDS,

    /** Segundos antes del final para marcar como visto (modo SECONDS) */
    val autoMarkWatchedSecondsBeforeEnd: Int = 120,

    /** Porcentaje para marcar como visto */
    val autoMarkWatchedPercentage: Int = 95,

    // ── Caché / última sesión ─────────────────────────────────────────────────
    val lastChannelId: Long = -1L,
    val recentChannelIds: Set<String> = emptySet(),
    val maxRecentChannels: Int = 20,

    // ── Listas M3U / EPG ──────────────────────────────────────────────────────
    val autoUpdateLists: Boolean = true,
    val autoUpdateEpg: Boolean = true,
    val autoUpdateIntervalHours: Int = 24,
    val wifiOnlyUpdates: Boolean = true,
    val lastListUpdateTimestamp: Long = 0L,
    val lastEpgUpdateTimestamp: Long = 0L,

    // ── General ───────────────────────────────────────────────────────────────
    val preferredLanguage: String = "",
    val showChannelNumbers: Boolean = true,
    val showProgramProgress: Boolean = true,
    val controlsAutoHideSeconds: Int = 5,
    val hideChannelsWithoutStreams: Boolean = false,

    // ── Almacenamiento ────────────────────────────────────────────────────────
    val defaultRecordingStoragePath: String = "",

    /** Si usar almacenamiento externo para descargas/grabaciones */
    val useExternalStorage: Boolean = false,

    /** Ubicación preferida para grabaciones */
    val recordingStorageLocation: StorageLocation = StorageLocation.INTERNAL,

    /** Buffer antes del inicio del programa (minutos) */
    val recordingStartBufferMinutes: Int = 2,

    /** Buffer después del final del programa (minutos) */
    val recordingEndBufferMinutes: Int = 5,

    /** ID de configuración SMB/NAS preferida para grabaciones. */
    val recordingSmbConfigId: Long = 0L,

    // ── Privacidad ────────────────────────────────────────────────────────────
    val keepWatchHistory: Boolean = true,

    /** Si el envío de datos de uso está activo */
    val analyticsEnabled: Boolean = false,

    // ── Rendimiento ───────────────────────────────────────────────────────────
    /** Modo de rendimiento */
    val performanceMode: Boolean = false,

    /** Desactiva todas las animaciones UI */
    val disableAnimations: Boolean = false,

    /** Desactiva efectos de desenfoque */
    val disableBlur: Boolean = false,

    /** Desactiva sombras */
    val disableShadows: Boolean = false,

    /** Desactiva actualizaciones en tiempo real de información de medios */
    val disableMediaInfoRealtime: Boolean = false,

    // ── Estado de la app ──────────────────────────────────────────────────────
    val isFirstRun: Boolean = true,
    val onboardingCompleted: Boolean = false
)
