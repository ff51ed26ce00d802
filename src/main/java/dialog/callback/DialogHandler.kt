/*
 * Declares no members; any class can implement it without adding methods.
 */
package dialog.callback

interface DialogHandler
