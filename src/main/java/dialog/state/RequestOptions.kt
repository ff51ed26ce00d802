/*
 * Declares RequestOptions as an empty class with no fields or behavior.
 */
package dialog.state

class RequestOptions {
}
