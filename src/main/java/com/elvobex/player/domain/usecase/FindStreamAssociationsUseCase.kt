/*
 * Links streams that have no channel to existing EPG channels, and can also list likely matches
 * without saving them. findAndApplyAssociations loads all channels and streams and keeps only
 * streams whose channelId is null. It normalizes each stream once, indexes the streams by
 * lowercased tvgId and by normalized name, then walks the channels in order, trying three hash
 * lookups per channel. Matched copies are collected and saved only after the loop, and progress
 * goes out through a suspend callback. previewAssociations instead asks StreamMatchingUseCase to
 * score each stream against every channel, and writes nothing.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.StreamRepository

/**
 * The two repositories feed both methods, while streamMatchingUseCase is used only by
 * previewAssociations.
 */
class FindStreamAssociationsUseCase(
    private val channelRepository: ChannelRepository,
    private val streamRepository: StreamRepository,
    private val streamMatchingUseCase: StreamMatchingUseCase
) {

    /**
     * On a run that reaches the matching step, associatedCount plus skippedCount equals the number
     * of unassociated streams; the early exits report zero for both.
     */
    data class AssociationResult(
        val associatedCount: Int,
        val skippedCount: Int,
        val message: String
    )

    /**
     * currentIndex is 1-based, so the first report for a list of 25 channels is 1 of 25.
     */
    data class AssociationProgress(
        val currentIndex: Int,
        val totalCount: Int,
        val associatedSoFar: Int,
        val currentChannelName: String?
    )

    /**
     * Busca streams sin asociar y los vincula a canales EPG existentes
     * cuyo tvgId, nombre o tvgName normalizado coincida.
     */
    @JvmOverloads
    suspend fun findAndApplyAssociations(
        onProgress: suspend (AssociationProgress) -> Unit = {}
    ): Result<AssociationResult> {
        // Any exception from the repositories, the progress callback or the updates becomes
        // Result.Error, but streams already updated stay updated.
        return try {
            val channels = channelRepository.getAllChannels()
            
            if (channels.isEmpty()) {
                // An empty channel list returns success before the streams are even loaded.
                return Result.Success(AssociationResult(0, 0, "No hay canales EPG disponibles"))
            }
            
            val streamsResult = streamRepository.getAllStreams()
            
            val allStreams = when (streamsResult) {
                is Result.Success -> streamsResult.data
                is Result.Error -> return Result.Error(streamsResult.exception)
            }
            
            // Solo procesar streams NO asociados
            val unassociatedStreams = allStreams.filter { it.channelId == null }
            
            if (unassociatedStreams.isEmpty()) {
                // All streams are already associated, so no progress is reported and nothing is
                // written.
                return Result.Success(AssociationResult(0, 0, "Todos los streams ya están asociados"))
            }

            // Crear estructura de datos invertida (HashMap) para acceso O(1)
            // 1. Pre-computar valores normalizados para todos los streams
            val streamsCache = unassociatedStreams.map { stream ->
                StreamCacheEntry(
                    stream = stream,
                    normalizedName = normalizeForMatching(stream.name ?: ""),
                    tvgIdLower = stream.tvgId?.lowercase()?.trim()
                )
            }

            // 2. Indexar streams por tvgId (solo los que tienen ID)
            val streamsByTvgId = streamsCache
                .filter { !it.tvgIdLower.isNullOrBlank() }
                .groupBy { it.tvgIdLower!! }

            // 3. Indexar streams por nombre normalizado
            // Nota: Varios streams pueden tener el mismo nombre normalizado, por eso lista
            val streamsByNormalizedName = streamsCache
                .filter { it.normalizedName.isNotBlank() }
                .groupBy { it.normalizedName }

            // Holds the ids of streams already claimed, so a stream found by several channels or
            // strategies goes to the first channel in list order and is counted once.
            val potentialMatches = mutableSetOf<Long>() // StreamId ya asociados
            var associatedCount = 0
            val streamsToUpdate = mutableListOf<Stream>()

            // Función auxiliar para procesar candidatos
            fun processCandidates(candidates: List<StreamCacheEntry>?, channel: Channel) {
                // A null list means the key had no streams, and nothing happens.
                candidates?.forEach { candidate ->
                    if (candidate.stream.id !in potentialMatches) {
                        // The stream is copied with the new channelId, so the stored stream
                        // changes only when the batch save runs.
                        streamsToUpdate.add(
                            candidate.stream.copy(channelId = channel.id)
                        )
                        potentialMatches.add(candidate.stream.id)
                        associatedCount++
                    }
                }
            }

            // Por cada canal, buscar streams que coincidan (usando caches)
            channels.forEachIndexed { index, channel ->
                // Reportar progreso cada 10 canales o al final
                if (index % 10 == 0 || index == channels.size - 1) {
                    // Reports at indices 0, 10, 20 and at the last index, so 25 channels give
                    // reports of 1, 11, 21 and 25. associatedSoFar does not yet include the
                    // current channel's matches.
                    onProgress(AssociationProgress(index + 1, channels.size, associatedCount, channel.name))
                }

                // Estrategia 1: Buscar por tvgId coincidente
                val channelTvgId = channel.tvgId?.lowercase()?.trim()
                // Both tvgIds are lowercased and trimmed, so "ABC.us " on the channel matches
                // "abc.us" on the stream.
                if (!channelTvgId.isNullOrBlank()) {
                    processCandidates(streamsByTvgId[channelTvgId], channel)
                }
                
                // Estrategia 2: Buscar por nombre normalizado coincidente
                val channelNormalizedName = normalizeForMatching(channel.name)
                // Channel and stream names go through the same normalizeForMatching, so "Canal Uno
                // HD" and "uno" meet under the key "uno".
                if (channelNormalizedName.isNotBlank()) {
                    processCandidates(streamsByNormalizedName[channelNormalizedName], channel)
                }
                
                // Estrategia 3: Buscar por tvgName
                channel.tvgName?.let { tvgName ->
                    val normalizedTvgName = normalizeForMatching(tvgName)
                    // When tvgName normalizes to the same key as the name, that lookup was just
                    // done, so it is skipped.
                    if (normalizedTvgName != channelNormalizedName && normalizedTvgName.isNotBlank()) {
                        processCandidates(streamsByNormalizedName[normalizedTvgName], channel)
                    }
                }
            }
            
            // Guardar todos los cambios en batch
            if (streamsToUpdate.isNotEmpty()) {
                // Groups of 100 still lead to one updateStream call per stream, made in the order
                // the matches were found.
                streamsToUpdate.chunked(100).forEach { batch ->
                    batch.forEach { streamRepository.updateStream(it) }
                }
            }
            
            // The final report is always sent with a null channel name, so the last channel's
            // position can be reported twice.
            onProgress(AssociationProgress(channels.size, channels.size, associatedCount, null))
            
            // With 40 unassociated streams and 28 matched, skippedCount is 12 and the message gets
            // the "sin coincidencia" part; at zero skipped that part is left out.
            Result.Success(
                AssociationResult(
                    associatedCount = associatedCount,
                    skippedCount = unassociatedStreams.size - associatedCount,
                    message = "$associatedCount streams asociados" +
                        if (unassociatedStreams.size - associatedCount > 0) 
                            ", ${unassociatedStreams.size - associatedCount} sin coincidencia" 
                        else ""
                )
            )
            
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Normaliza una cadena para mejorar el matching
     */
    private fun normalizeForMatching(str: String): String {
        // Lowercases, removes every character outside a-z, 0-9 and whitespace (accented letters
        // included), collapses spaces and trims. It then strips at most one leading prefix and one
        // trailing quality tag, so "Canal Sur HD" becomes "sur".
        return str.lowercase()
            .replace(Regex("[^a-z0-9\\s]"), "")
            .replace(Regex("\\s+"), " ")
            .trim()
            // Remover prefijos comunes que pueden interferir
            .replace(Regex("^(canal|channel|tv)\\s*"), "")
            // Remover sufijos comunes
            .replace(Regex("\\s*(hd|sd|fhd|uhd|4k|720p|1080p|2160p)$"), "")
    }

    /**
     * Vista previa de posibles asociaciones sin aplicarlas
     */
    suspend fun previewAssociations(): Result<List<PotentialAssociation>> {
        // Does not check for an empty channel list first; the matcher then receives no channels.
        return try {
            val channels = channelRepository.getAllChannels()
            val streamsResult = streamRepository.getAllStreams()
            
            val allStreams = when (streamsResult) {
                is Result.Success -> streamsResult.data
                is Result.Error -> return Result.Error(streamsResult.exception)
            }
            
            val unassociatedStreams = allStreams.filter { it.channelId == null }
            val associations = mutableListOf<PotentialAssociation>()
            
            // Each stream is scored on its own, passing its name as streamId together with its
            // tvgId, so several streams may point at the same channel.
            unassociatedStreams.forEach { stream ->
                val match = streamMatchingUseCase.findBestMatchingChannel(
                    streamId = stream.name,
                    tvgId = stream.tvgId,
                    channels = channels
                )
                
                // Streams the matcher returns no match for are left out of the preview.
                if (match != null) {
                    associations.add(
                        PotentialAssociation(
                            stream = stream,
                            matchedChannel = match.channel,
                            matchScore = match.score,
                            isHighConfidence = match.isHighConfidence
                        )
                    )
                }
            }
            
            // The highest scores come first, and nothing is written to the repositories.
            Result.Success(associations.sortedByDescending { it.matchScore })
            
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    data class PotentialAssociation(
        val stream: Stream,
        val matchedChannel: Channel,
        val matchScore: Int,
        val isHighConfidence: Boolean
    )

    /**
     * normalizedName is an empty string when the stream has no name, and tvgIdLower is null
     * without a tvgId; either case keeps the entry out of that index.
     */
    private data class StreamCacheEntry(
        val stream: Stream,
        val normalizedName: String,
        val tvgIdLower: String?
    )
}
