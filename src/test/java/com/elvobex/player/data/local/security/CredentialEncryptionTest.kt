/*
 * Checks that CredentialEncryption can decrypt text encrypted by another instance, so the key must
 * outlive any single object, and that decrypt gives null rather than throwing for unreadable
 * input.
 */
package com.elvobex.player.data.local.security

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CredentialEncryptionTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun encryptedPasswordReadsBackAfterRestart() {
        val encrypted = CredentialEncryption(context).encrypt("s3cret-pass")!!
        assertNotEquals("s3cret-pass", encrypted)
        // Encrypting the same text twice must give different output.
        assertNotEquals(encrypted, CredentialEncryption(context).encrypt("s3cret-pass"))
        assertEquals("s3cret-pass", CredentialEncryption(context).decrypt(encrypted))
    }

    @Test
    fun decryptAnswersNullForWhatItCannotRead() {
        val crypto = CredentialEncryption(context)
        val encrypted = crypto.encrypt("user")!!
        // The last two characters are replaced with "AA", or with "BA" when they already are "AA",
        // so the tampered text always differs from the original.
        val tampered = encrypted.dropLast(2) + if (encrypted.endsWith("AA")) "BA" else "AA"
        // Each input doubles as the assertion message, so a failure shows which value decrypted to
        // something.
        listOf(null, "", "plain-username", "AAAA", tampered).forEach { assertNull(it, crypto.decrypt(it)) }
    }
}
