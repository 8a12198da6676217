/*
 * Writes bytes sequentially into an open SMB file at a tracked offset, and takes ownership of the
 * file, share, session and connection it is given. Each write advances the offset by its byte
 * count, which getBytesWritten reports. Close releases the four handles in order, ignoring
 * failures. After close, writes throw and flush does nothing.
 */
package com.elvobex.player.data.smb

import com.hierynomus.smbj.connection.Connection
import com.hierynomus.smbj.session.Session
import com.hierynomus.smbj.share.DiskShare
import com.hierynomus.smbj.share.File
import java.io.IOException
import java.io.OutputStream

/**
 * OutputStream wrapper for SMB files.
 */
class SmbOutputStream(
    private val file: File,
    private val connection: Connection,
    private val session: Session,
    private val share: DiskShare
) : OutputStream() {
    
    private var position = 0L
    private var closed = false
    
    override fun write(b: Int) {
        if (closed) throw IOException("Stream is closed")
        
        val buffer = byteArrayOf(b.toByte())
        file.write(buffer, position)
        position++
    }
    
    override fun write(b: ByteArray) {
        write(b, 0, b.size)
    }
    
    override fun write(b: ByteArray, off: Int, len: Int) {
        if (closed) throw IOException("Stream is closed")
        if (len == 0) return
        
        // The whole array is passed as is. A slice is copied first; for example, off 10 and len 5
        // copies b[10] through b[14].
        val buffer = if (off == 0 && len == b.size) b else b.copyOfRange(off, off + len)
        file.write(buffer, position)
        position += len
    }
    
    override fun close() {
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
    
    override fun flush() {
        if (closed) return
        file.flush()
    }
    
    /**
     * Counts the bytes passed to write since construction, which is also the offset of the next
     * write.
     */
    fun getBytesWritten(): Long = position
}
