package app.evderen

/** Data a task keeps so it can be restored by name (EvdeRenHelper.putRestoreData). */
interface Task
