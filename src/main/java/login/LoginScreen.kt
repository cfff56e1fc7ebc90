package login

/**
 * Marks a screen shown before login; such screens get no logout menu.
 */
interface LoginScreen
