package com.elvobex.player.domain.model

/**
 * SMB 共享文件夹配置
 * 用于局域网 SAMBA/CIFS 协议访问远程媒体文件
 */
data class SmbConfig(
    val id: Long = 0,
    val name: String,                    // 显示名称
    val host: String,                    // SMB 服务器地址 (IP 或主机名)
    val port: Int = 445,                 // SMB 端口，默认 445
    val shareName: String,               // 共享文件夹名称
    val path: String = "",               // 共享内的子路径 (可选)
    val domain: String = "",             // 工作组/域名 (可选)
    val username: String = "",           // 用户名
    val password: String = "",           // 密码
    val isEnabled: Boolean = true,       // 是否启用
    val isDefault: Boolean = false,      // 是否默认连接
    val smbVersion: SmbVersion = SmbVersion.AUTO  // SMB 版本
) {
    /**
     * 获取完整的 SMB URL
     */
    fun getDisplayPath(): String {
        val base = "smb://$host/$shareName"
        return if (path.isNotEmpty()) "$base/$path" else base
    }
    
    /**
     * 获取 UNC 路径
     */
    fun getUncPath(): String {
        val base = "\\\\$host"
        // The port is written only when it differs from 445, so port 4450 yields \\host:4450.
        val port = if (this.port != 445) ":${this.port}" else ""
        val share = "\\$shareName"
        val subPath = if (path.isNotEmpty()) {
            // Both branches turn forward slashes into backslashes; a leading backslash is added
            // only when missing, so tv/s1 becomes \tv\s1.
            if (!path.startsWith("\\")) "\\$path".replace("/", "\\") else path.replace("/", "\\")
        } else ""
        return "$base$port$share$subPath"
    }
    
    /**
     * 是否需要认证
     */
    val hasCredentials: Boolean
        get() = username.isNotEmpty()
    
    /**
     * 获取密码掩码显示
     */
    fun getMaskedPassword(): String = if (password.isNotEmpty()) "••••••••" else ""
}

fun formatBytes(bytes: Long): String {
    // Each step divides by 1024 until the value drops below 1024, with TB as the top unit; 1536
    // gives 1.50 KB. String.format uses the default locale, so the decimal mark may vary.
    if (bytes < 1024) return "$bytes B"
    val kb = bytes / 1024.0
    if (kb < 1024) return "%.2f KB".format(kb)
    val mb = kb / 1024.0
    if (mb < 1024) return "%.2f MB".format(mb)
    val gb = mb / 1024.0
    if (gb < 1024) return "%.2f GB".format(gb)
    val tb = gb / 1024.0
    return "%.2f TB".format(tb)
}
