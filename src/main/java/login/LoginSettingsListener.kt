package login

/**
 * Marks a screen that shows the login settings.
 */
interface LoginSettingsListener
