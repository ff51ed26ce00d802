/*
 * Empty marker interface: implementers gain the type but owe no methods.
 */
package dialog.callback

interface DialogListener
