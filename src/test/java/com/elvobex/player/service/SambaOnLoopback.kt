/*
 * Starts a Samba daemon for tests and exposes a SmbConfig that points at its "rec" share. All the
 * work runs in the object's initializer, so the first use of any member starts smbd and blocks
 * until the port accepts connections. The config template gets its placeholders filled with the
 * temp directory, a free port and the current user.
 */
package com.elvobex.player.service

import com.elvobex.player.domain.model.SmbConfig
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files

/**
 * Debian's samba (`smbd`) serving the guest share "rec" on 127.0.0.1 from a temporary directory,
 * configured by src/test/resources/samba/smb.conf; started once per test JVM and stopped at exit.
 */
object SambaOnLoopback {
    val dir: File = Files.createTempDirectory("samba").toFile()
    val share = File(dir, "share")
    val config: SmbConfig

    init {
        share.mkdirs()
        // The OS picks a free port for a throwaway socket, which is closed again so smbd can bind
        // that number.
        val port = ServerSocket(0).use { it.localPort }
        val conf = javaClass.getResource("/samba/smb.conf")!!.readText()
            .replace("@DIR@", dir.absolutePath).replace("@PORT@", port.toString())
            .replace("@USER@", System.getProperty("user.name"))
        File(dir, "smb.conf").writeText(conf)
        val smbd = ProcessBuilder("/usr/sbin/smbd", "--foreground", "-s", "$dir/smb.conf")
            .redirectErrorStream(true).redirectOutput(File(dir, "smbd.out")).start()
        Runtime.getRuntime().addShutdownHook(Thread { smbd.destroy() })
        val deadline = System.currentTimeMillis() + 15_000
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            // Fails with smbd's own log as the message once the process has exited or 15 seconds
            // have passed.
            check(smbd.isAlive && System.currentTimeMillis() < deadline) { File(dir, "smbd.out").readText() }
            Thread.sleep(100)
        }
        config = SmbConfig(name = "loopback", host = "127.0.0.1", port = port, shareName = "rec", isDefault = true)
    }
}
