package com.elvobex.player.data.repository

import com.elvobex.player.domain.model.EpgImportState

/**
 * Progress stays within 25..64. For example, 125000 parsed items give 125000 / 10000 % 40 = 12,
 * plus 25 = 37.
 */
private const val PARSING_FRACTION_RANGE = 40

/**
 * Callback de progresso da análise do EPG: publica [EpgImportState.Parsing] com um
 * progresso que avança um passo a cada 10000 itens e recomeça em 25 após 40 passos.
 */
internal fun EpgRepositoryImpl.parsingProgressCallback(): suspend (Int, Int, Int) -> Unit =
    { parsedCount, channelCount, programCount ->
        _epgImportState.value = EpgImportState.Parsing(
            minOf(parsedCount / 10000 % PARSING_FRACTION_RANGE, PARSING_FRACTION_RANGE) + 25,
            channelCount,
            programCount,
        )
    }
