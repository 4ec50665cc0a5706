/*
 * Null-safe checks on text and collections under many names, both as members of an object and as
 * top-level extensions, plus aliases for the object. Empty means null or zero length; blank also
 * counts text made only of whitespace.
 */
package unnamed

import java.io.File

object StringUtils2 {
    @JvmStatic fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()
    @JvmStatic fun isNotEmpty(text: CharSequence?) = !text.isNullOrEmpty()
    @JvmStatic fun notEmpty(text: CharSequence?) = isNotEmpty(text)
    @JvmStatic fun hasContent(text: CharSequence?) = isNotEmpty(text)
    @JvmStatic fun isBlank(text: CharSequence?) = text.isNullOrBlank()
    @JvmStatic fun isNotBlank(text: CharSequence?) = !text.isNullOrBlank()
    @JvmStatic fun isValid(text: CharSequence?) = isNotBlank(text)
    /**
     * A path counts only if it is non-empty and a file or directory exists there at the moment of
     * the call.
     */
    @JvmStatic fun isValidPath(path: String?) = !path.isNullOrEmpty() && File(path).exists()
    /**
     * Accepts exactly 11 digits starting with 1, for example 12345678901. Spaces, a plus sign or a
     * country code make it fail.
     */
    @JvmStatic fun isPhoneValid(phone: String?) = phone != null && phone.matches(Regex("^1\\d{10}$"))
    /**
     * True for any non-empty message, whatever it says.
     */
    @JvmStatic fun isNoFaceMessage(message: String?) = isNotEmpty(message)
}

/**
 * These extensions take a nullable receiver, so they can be called on null and return the empty
 * answer for it.
 */
fun CharSequence?.hasText() = !isNullOrEmpty()
fun CharSequence?.isEmpty() = isNullOrEmpty()
fun CharSequence?.isNotEmpty() = !isNullOrEmpty()
fun CharSequence?.isEmptyText() = isNullOrEmpty()
fun CharSequence?.isNotEmptyText() = !isNullOrEmpty()
fun CharSequence?.isNotNullOrEmpty() = !isNullOrEmpty()
fun CharSequence?.isNotEmptyString() = !isNullOrEmpty()
fun CharSequence?.isEmptyString() = isNullOrEmpty()
fun CharSequence?.isNullOrEmptyText() = isNullOrEmpty()
fun CharSequence?.isValidText() = !isNullOrBlank()
fun String?.isPathInvalid() = isNullOrEmpty()
fun String?.isHttpUrl() = this != null && (startsWith("http://") || startsWith("https://"))
fun Collection<*>?.isNotNullOrEmpty() = !isNullOrEmpty()
fun Collection<*>?.isNotEmptyList() = !isNullOrEmpty()
fun Collection<*>?.isNullOrEmptyList() = isNullOrEmpty()

typealias StringUtils = StringUtils2
typealias StringChecker = StringUtils2
typealias StringHelper = StringUtils2
typealias EmptyCheck = StringUtils2
typealias NotEmptyCheck = StringUtils2
typealias TextChecks = StringUtils2
typealias TextHelper = StringUtils2
