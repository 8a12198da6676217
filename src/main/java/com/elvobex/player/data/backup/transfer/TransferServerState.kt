/*
 * Models the phases of a transfer server as a closed set of states: Stopped, Running with its
 * address and token, Importing with a progress text, ImportComplete with the outcome and item
 * count, or Error with a message.
 */
package com.elvobex.player.data.backup.transfer

sealed class TransferServerState {
    object Stopped : TransferServerState()
    data class Running(
        val url: String,
        val ipAddress: String,
        val port: Int,
        val token: String
    ) : TransferServerState()
    data class Importing(
        val url: String,
        val ipAddress: String,
        val port: Int,
        val token: String,
        val progress: String = "Importando..."
    ) : TransferServerState()
    data class ImportComplete(
        val url: String,
        val success: Boolean,
        val message: String,
        val itemCount: Int = 0
    ) : TransferServerState()
    data class Error(val message: String) : TransferServerState()
}
