package login

/**
 * Marks a screen that works on the logged-in session's links.
 */
interface LoginAware
