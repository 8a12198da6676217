package com.elvobex.player.data.firebase

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.tasks.await

/**
 * FirebaseManager - Gestiona interacciones con Firebase (Crashlytics + Firestore)
 *
 * Proporciona métodos type-safe para:
 * - Registro de excepciones y eventos en Crashlytics
 * - Configuración de claves personalizadas para debugging
 * - Conexión a Firestore Database
 * - Pruebas de escritura, lectura y borrado en Firestore
 */
class FirebaseManager {

    companion object {
        private const val TAG = "FirebaseManager"
        const val COLLECTION_TEST = "test"
        const val COLLECTION_USERS = "users"
        const val COLLECTION_SHARED_LISTS = "shared_lists"
        private const val TEST_DOCUMENT_ID = "connection_test"
    }

    // ==================== CRASHLYTICS ====================

    /**
     * Instancia lazy de Firebase Crashlytics
     */
    private val crashlytics: FirebaseCrashlytics by lazy {
        // Fetched on first use; Firebase must already be initialized by then.
        Firebase.crashlytics
    }

    /**
     * Registra una excepción no fatal en Crashlytics
     *
     * @param throwable Excepción a registrar
     */
    fun recordException(throwable: Throwable) {
        // The exception goes to both Crashlytics and logcat, so it still shows up locally.
        crashlytics.recordException(throwable)
        Log.e(TAG, "Non-fatal exception recorded", throwable)
    }

    /**
     * Registra un mensaje de log personalizado en Crashlytics
     *
     * @param message Mensaje a registrar
     */
    fun log(message: String) {
        crashlytics.log(message)
        Log.d(TAG, "Crashlytics log: $message")
    }

    /**
     * Fuerza un crash controlado para probar Crashlytics
     */
    fun forceCrash() {
        // The log line and custom key are set before the throw so they are attached to the crash
        // report this call produces.
        log("Test crash initiated by user")
        setCustomKey("test_crash", true)
        // Nothing here catches this, so it propagates to the caller and crashes the app unless the
        // caller handles it.
        throw RuntimeException("Test Crashlytics - Issue #225")
    }

    /**
     * Establece una clave personalizada que se adjuntará a todos los crash reports
     *
     * @param key Nombre de la clave
     * @param value Valor (String, Boolean o Int)
     */
    fun setCustomKey(key: String, value: String) {
        crashlytics.setCustomKey(key, value)
    }

    fun setCustomKey(key: String, value: Boolean) {
        crashlytics.setCustomKey(key, value)
    }

    fun setCustomKey(key: String, value: Int) {
        crashlytics.setCustomKey(key, value)
    }

    /**
     * Establece el ID de usuario para Crashlytics
     *
     * @param userId ID del usuario
     */
    fun setUserId(userId: String) {
        crashlytics.setUserId(userId)
    }

    // ==================== FIRESTORE ====================

    /**
     * Instancia lazy de Firestore Database
     */
    private val firestore: FirebaseFirestore by lazy {
        Firebase.firestore
    }

    /**
     * Resultado de operación Firestore
     */
    sealed class Result<out T> {
        /**
         * Success and Error are the only subtypes, so a when over Result needs no else branch.
         */
        data class Success<T>(val data: T) : Result<T>()
        /**
         * Using Nothing with the covariant out T lets a single Error be returned from any
         * Result<T> function.
         */
        data class Error(val message: String) : Result<Nothing>()
    }

    /**
     * Escribe datos de prueba en la colección "test" de Firestore
     * Útil para verificar conectividad y permisos
     *
     * @return Result con mensaje de éxito o error
     */
    suspend fun writeTestData(): Result<String> {
        return try {
            // The timestamp is the device clock in epoch milliseconds, not server time.
            val testData = hashMapOf(
                "message" to "ElvoBex Player Firebase Test",
                "timestamp" to System.currentTimeMillis(),
                "app_version" to "1.0.202601142359-bbdbde8",
                "test_type" to "connection_verification"
            )

            firestore.collection(COLLECTION_TEST)
                .document(TEST_DOCUMENT_ID)
                .set(testData)
                .await()

            Log.d(TAG, "Firestore test data written successfully")
            Result.Success("Datos escritos correctamente en Firestore")

        } catch (e: Exception) {
            Log.e(TAG, "Failed to write to Firestore", e)
            recordException(e)
            // If e.message is null, the template inserts the text "null".
            Result.Error("Error escribiendo en Firestore: ${e.message}")
        }
    }

    /**
     * Lee datos de prueba de la colección "test"
     *
     * @return Result con datos leídos o error
     */
    suspend fun readTestData(): Result<Map<String, Any>> {
        return try {
            val snapshot = firestore.collection(COLLECTION_TEST)
                .document(TEST_DOCUMENT_ID)
                .get()
                .await()

            if (snapshot.exists()) {
                // The data is nullable in the API; the empty-map fallback keeps the success type
                // non-null.
                val data = snapshot.data ?: emptyMap()
                Log.d(TAG, "Firestore test data read: $data")
                Result.Success(data)
            } else {
                Result.Error("No existe el documento de prueba")
            }

        } catch (e: Exception) {
            Log.e(TAG, "Failed to read from Firestore", e)
            recordException(e)
            Result.Error("Error leyendo de Firestore: ${e.message}")
        }
    }

    /**
     * Elimina datos de prueba de Firestore
     *
     * @return Result con mensaje de éxito o error
     */
    suspend fun deleteTestData(): Result<Unit> {
        return try {
            firestore.collection(COLLECTION_TEST)
                .document(TEST_DOCUMENT_ID)
                .delete()
                .await()

            Log.d(TAG, "Firestore test data deleted")
            Result.Success(Unit)

        } catch (e: Exception) {
            Log.e(TAG, "Failed to delete from Firestore", e)
            Result.Error("Error eliminando de Firestore: ${e.message}")
        }
    }
}
