package com.elvobex.player.domain.model

import java.time.Instant

/**
 * Información de autenticación actual del usuario.
 */
data class AuthInfo(
    /** Estado de la autenticación */
    val status: AuthStatus = AuthStatus.UNKNOWN,
    
    /** Fecha de expiración de la suscripción */
    val expiresAt: Instant? = null,
    
    /** Información del servidor Xtream */
    val serverInfo: XtreamServerInfo? = null,
    
    /** Fecha de última verificación */
    val lastCheckedAt: Instant? = null,
    
    /** Mensaje de error si la autenticación falló */
    val errorMessage: String? = null,
) {
    /**
     * Indica si la autenticación necesita renovación pronto (1 hora antes).
     */
    val needsRenewal: Boolean
        get() {
            if (status == AuthStatus.EXPIRED || status == AuthStatus.INVALID) return true
            // Without an expiry date, a non-failed status never asks for renewal.
            val expires = expiresAt ?: return false
            // True once expiry falls within the next 3600 seconds or has already passed, e.g.
            // expiring at 10:30 and checked at 09:45 gives 10:45, after 10:30, so renewal is due.
            return java.time.Instant.now().plusSeconds(3600).isAfter(expires)
        }
    
    /**
     * Mensaje de estado para mostrar en UI.
     */
    val statusMessage: String
        get() = when (status) {
            AuthStatus.NONE -> "Sin autenticación"
            AuthStatus.VALID -> {
                val expiry = expiresAt
                if (expiry != null) {
                    // Uses the device's time zone and omits the year.
                    val formatter = java.time.format.DateTimeFormatter.ofPattern("dd/MM HH:mm")
                        .withZone(java.time.ZoneId.systemDefault())
                    "Válido hasta ${formatter.format(expiry)}"
                } else {
                    "Autenticado"
                }
            }
            AuthStatus.EXPIRED -> "Expirado"
            // Any stored error text takes precedence over the generic message.
            AuthStatus.INVALID -> errorMessage ?: "Credenciales inválidas"
            AuthStatus.UNKNOWN -> "Sin verificar"
            AuthStatus.CHECKING -> "Verificando..."
        }
}
