package com.syvavel.taskGuide.utils

import java.security.MessageDigest

object SHA256 {
    /** Lowercase hex SHA-256 of the UTF-8 bytes of [str]. */
    fun getSHA256(str: String): String =
        MessageDigest.getInstance("SHA-256").digest(str.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
