/*
 * Saves one batch of parsed XMLTV programs for a source. It converts them through the repository,
 * inserts the non-null results, then raises a shared running total and publishes Saving progress.
 */
package com.elvobex.player.data.repository

import android.util.Log

import com.elvobex.player.data.remote.parser.XmltvProgram
import com.elvobex.player.domain.model.EpgImportState

import kotlin.jvm.internal.Ref

internal class ProgramBatchHandler(
    private val repository: EpgRepositoryImpl,
    private val totalPrograms: Ref.IntRef,
    private val sourceId: Long,
) {
    suspend operator fun invoke(programs: List<XmltvProgram>) {
        val batchStart = System.currentTimeMillis()

        // convertToEntity may return null, and those programs are left out of the insert.
        val entities = programs.mapNotNull { program ->
            repository.convertToEntity(program, sourceId)
        }

        // An empty batch makes no DAO call.
        if (entities.isNotEmpty()) {
            repository.epgDao.insertAllPrograms(entities)
        }

        // Counts every parsed program, dropped ones included. Progress below is 30 + total / 2000,
        // capped at 90, e.g. 4000 gives 32.
        totalPrograms.element += programs.size
        val batchTime = System.currentTimeMillis() - batchStart

        // Update state to show Saving progress
        repository._epgImportState.value = EpgImportState.Saving(
            progress = 30 + (totalPrograms.element / 2000).coerceAtMost(60),
            programsSaved = totalPrograms.element,
        )

        // Logs the entities saved in this batch next to the running total of parsed programs, so
        // the two numbers can differ.
        Log.d("EpgRepositoryImpl", "EPG batch: ${entities.size} programs in ${batchTime}ms (total: ${totalPrograms.element})")
    }
}
