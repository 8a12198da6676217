/*
 * Exposes an open SMB file as a sequential InputStream by reading at a tracked byte offset, and
 * takes ownership of the file, share, session and connection it is given. Each read advances the
 * offset by the number of bytes returned. Close releases all four handles in order, from file to
 * connection, ignoring failures, and any later read throws.
 */
package com.elvobex.player.data.smb

import com.hierynomus.smbj.connection.Connection
import com.hierynomus.smbj.session.Session
import com.hierynomus.smbj.share.DiskShare
import com.hierynomus.smbj.share.File
import java.io.IOException
import java.io.InputStream

/**
 * InputStream wrapper for SMB files.
 */
class SmbInputStream(
    private val file: File,
    private val connection: Connection,
    private val session: Session,
    private val share: DiskShare
) : InputStream() {
    
    /**
     * Offset of the next byte to read; it starts at zero, so reading always begins at the start of
     * the file.
     */
    private var position = 0L
    private var closed = false
    
    override fun read(): Int {
        if (closed) throw IOException("Stream is closed")
        
        val buffer = ByteArray(1)
        val bytesRead = file.read(buffer, position)
        // A zero or negative count from file.read is reported as end of stream.
        if (bytesRead <= 0) return -1
        
        position++
        return buffer[0].toInt() and 0xFF
    }
    
    override fun read(b: ByteArray): Int {
        return read(b, 0, b.size)
    }
    
    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (closed) throw IOException("Stream is closed")
        if (len == 0) return 0
        
        // Reads up to len bytes into a temporary buffer, then copies only bytesRead of them into b
        // at off. For example, len 4096 with 1000 bytes returned copies 1000 and advances position
        // by 1000.
        val buffer = ByteArray(len)
        val bytesRead = file.read(buffer, position)
        if (bytesRead <= 0) return -1
        
        System.arraycopy(buffer, 0, b, off, bytesRead)
        position += bytesRead
        return bytesRead
    }
    
    override fun close() {
        // This guard turns repeated close calls into no-ops.
        if (closed) return
        closed = true
        
        try {
            file.close()
        } catch (_: Exception) {}
        
        try {
            share.close()
        } catch (_: Exception) {}
        
        try {
            session.close()
        } catch (_: Exception) {}
        
        try {
            connection.close()
        } catch (_: Exception) {}
    }
}
