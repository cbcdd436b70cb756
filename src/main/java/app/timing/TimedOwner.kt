package app.timing

/** What owns a TimedItem. */
interface TimedOwner
