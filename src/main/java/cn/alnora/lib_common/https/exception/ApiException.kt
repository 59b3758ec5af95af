/*
 * Unchecked exception that carries a numeric code alongside its message text.
 */
package cn.alnora.lib_common.https.exception

class ApiException(val code: Int, override val message: String) : RuntimeException(message)
