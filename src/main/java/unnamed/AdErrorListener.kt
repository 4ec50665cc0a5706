/*
 * Adds nothing to AdListener's no-op ad callbacks.
 */
package unnamed

interface AdErrorListener : AdListener
