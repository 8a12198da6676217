package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.domain.repository.EpgRepository

/**
 * Caso de uso: Obtener el programa actual que se emite en un canal
 */
class GetCurrentProgramsUseCase(
    private val epgRepository: EpgRepository
) {
    suspend operator fun invoke(tvgId: String): Result<EpgProgram?> {
        return epgRepository.getCurrentProgram(tvgId)
    }

    /**
     * Obtiene el programa actual de los canales que tienen tvgId
     */
    suspend fun forChannels(channels: List<Channel>): Map<Long, EpgProgram?> {
        // Channels with a null tvgId get no key at all. A failed lookup stores null, just like a
        // channel with no current program.
        val programs = mutableMapOf<Long, EpgProgram?>()
        channels.forEach { channel ->
            val tvgId = channel.tvgId ?: return@forEach
            // Channels are queried one at a time, in list order.
            when (val result = epgRepository.getCurrentProgram(tvgId)) {
                is Result.Success -> programs[channel.id] = result.data
                is Result.Error -> programs[channel.id] = null
            }
        }
        return programs
    }
}
