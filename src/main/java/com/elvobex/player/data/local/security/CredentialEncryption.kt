package com.elvobex.player.data.local.security

import android.content.Context
import android.util.Base64
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the account credentials stored with a playlist (AES-256-GCM). The key is made on first
 * use and kept in the app's no-backup files, so it never leaves the device with a backup. The
 * stored form is Base64 of the 12-byte IV followed by the ciphertext.
 */
class CredentialEncryption(private val context: Context) {

    private val key: SecretKey by lazy { loadOrCreateKey() }

    fun encrypt(plainText: String): String? = try {
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
        Base64.encodeToString(iv + cipher.doFinal(plainText.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    } catch (e: Exception) {
        null
    }

    /**
     * Null for null input and for anything this key did not encrypt (callers then fall back to the
     * stored value as it is).
     */
    fun decrypt(encrypted: String?): String? {
        if (encrypted.isNullOrEmpty()) return null
        return try {
            val data = Base64.decode(encrypted, Base64.NO_WRAP)
            if (data.size <= IV_LENGTH) return null
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH))
            String(cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    @Synchronized
    private fun loadOrCreateKey(): SecretKey {
        val file = File(context.noBackupFilesDir, KEY_FILE)
        if (file.length() == KEY_BYTES.toLong()) return SecretKeySpec(file.readBytes(), "AES")
        val created = KeyGenerator.getInstance("AES").apply { init(KEY_BYTES * 8) }.generateKey()
        file.writeBytes(created.encoded)
        return created
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val KEY_FILE = "credential_key"
        const val KEY_BYTES = 32
        const val IV_LENGTH = 12
        const val TAG_BITS = 128
    }
}
