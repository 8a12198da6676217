/*
 * Stand-in for youtubedl-android's YoutubeDL (the served AAR needs Android's native Python and yt-dlp
 * binaries). It hands each request on to the machine's own `yt-dlp` (Debian's package, which uses
 * Debian's `ffmpeg` for HLS), with just the members the app calls.
 */
package com.yausername.youtubedl_android

import android.content.Context
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object YoutubeDL {

    private val processes = ConcurrentHashMap<String, Process>()
    private val destroyed = ConcurrentHashMap.newKeySet<String>()
    private var binary: String? = null
    private val PROGRESS = Regex("""(\d+(?:\.\d+)?)%""")
    private val ETA = Regex("""ETA\s+(\d+):(\d+)""")

    /** Thrown by [execute] when the process was stopped through [destroyProcessById]. */
    class CanceledException : Exception("yt-dlp process canceled")

    @JvmStatic
    fun getInstance(): YoutubeDL = this

    /** Finds `yt-dlp` on the PATH; fails as the real library does when its binaries can't be set up. */
    @Synchronized
    fun init(context: Context) {
        if (binary != null) return
        binary = System.getenv("PATH").orEmpty().split(File.pathSeparator)
            .map { File(it, "yt-dlp") }
            .firstOrNull { it.canExecute() }?.absolutePath
            ?: throw IllegalStateException("yt-dlp not found on PATH")
    }

    /**
     * Runs yt-dlp with the request's options and blocks until it ends. Each output line goes to
     * [callback] with the percentage and the ETA in seconds it shows (-1 where none).
     */
    fun execute(
        request: YoutubeDLRequest,
        processId: String? = null,
        callback: ((Float, Long, String) -> Unit)? = null,
    ) {
        val command = listOf(binary ?: throw IllegalStateException("YoutubeDL not initialized")) +
            request.buildCommand()
        val process = ProcessBuilder(command).redirectErrorStream(true).start()
        if (processId != null) processes[processId] = process
        val tail = ArrayDeque<String>()
        try {
            process.inputStream.bufferedReader().forEachLine { line ->
                if (tail.size == 5) tail.removeFirst()
                tail.addLast(line)
                val progress = PROGRESS.find(line)?.groupValues?.get(1)?.toFloatOrNull() ?: -1f
                val eta = ETA.find(line)?.let { it.groupValues[1].toLong() * 60 + it.groupValues[2].toLong() } ?: -1L
                callback?.invoke(progress, eta, line)
            }
            val exitCode = process.waitFor()
            if (processId != null && destroyed.remove(processId)) throw CanceledException()
            if (exitCode != 0) throw IllegalStateException("yt-dlp exited with $exitCode: ${tail.joinToString("\n")}")
        } finally {
            if (processId != null) processes.remove(processId)
        }
    }

    /** Stops the process started under [id]; false when none runs. */
    fun destroyProcessById(id: String): Boolean {
        val process = processes[id] ?: return false
        destroyed.add(id)
        process.destroy()
        return true
    }
}
