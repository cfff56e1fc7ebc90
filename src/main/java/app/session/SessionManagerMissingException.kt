/*
 * Single shared exception thrown when no session manager instance exists.
 */
package app.session

object SessionManagerMissingException : IllegalStateException("An instance of the session manager does not exist")
