package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.StreamRepository

/**
 * Caso de uso para associar streams a um canal.
 *
 * Responsabilidades:
 * - Gerenciar associações de streams
 */
class AssociateStreamsToChannelUseCase(
    private val channelRepository: ChannelRepository,
    private val streamRepository: StreamRepository
) {
    /**
     * Associa um stream a um canal.
     *
     * @param channelId ID do canal
     * @param stream Stream a ser associado
     * @return Result indicando sucesso ou falha
     */
    suspend fun associateStream(channelId: Long, stream: Stream): Result<Long> {
        // copy leaves the caller's Stream untouched, and channelId replaces whatever value it had.
        return streamRepository.saveStream(stream.copy(channelId = channelId))
    }

    /**
     * Associa múltiplos streams a um canal.
     *
     * @param channelId ID do canal
     * @param streams Lista de streams a serem associados
     * @return Result indicando sucesso ou falha
     */
    suspend fun associateStreams(channelId: Long, streams: List<Stream>): Result<List<Long>> {
        // Every stream gets the same channelId; the list is saved as a single call.
        return streamRepository.saveStreams(
            streams.map { it.copy(channelId = channelId) }
        )
    }

    /**
     * Busca os streams do canal e coleta suas URLs.
     *
     * Nenhuma associação é feita ainda.
     *
     * @param channel Canal a ser processado
     * @return Result contendo número de streams associados (sempre 0)
     */
    suspend fun autoAssociateStreams(channel: Channel): Result<Int> {
        // Exceptions thrown by the repository come back as Result.Error instead of propagating.
        return try {
            // A failed lookup is treated as a channel with no streams, so the result is still
            // Success(0).
            val streamsResult = streamRepository.getStreamsByChannel(channel.id)
            val streams = when (streamsResult) {
                is Result.Success -> streamsResult.data
                is Result.Error -> emptyList()
            }

            // Conjunto de URLs dos streams do canal (ainda não utilizado)
            val urlSet = streams.map { it.url }.toSet()
            // The count is always 0 at this point.
            Result.Success(0)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Verifica se o stream existe; a associação em si ainda não é alterada.
     *
     * @param streamId ID do stream a ser desassociado
     * @return Result indicando sucesso ou falha
     */
    suspend fun dissociateStream(streamId: Long): Result<Unit> {
        return try {
            val streamResult = streamRepository.getStream(streamId)
            // A lookup failure is returned with the same exception. On success nothing is changed
            // and Unit is returned.
            when (streamResult) {
                is Result.Success -> {
                    val stream = streamResult.data
                    Result.Success(Unit)
                }
                is Result.Error -> Result.Error(streamResult.exception)
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
