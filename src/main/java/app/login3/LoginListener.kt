package app.login3

/**
 * Marks a screen that can be opened from the login screen.
 */
interface LoginListener
