package common

/** An item kept in sync with the server. */
interface Syncable
