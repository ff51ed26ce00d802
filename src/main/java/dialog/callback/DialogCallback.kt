/*
 * Marker interface with no members, so implementing it requires nothing.
 */
package dialog.callback

interface DialogCallback
