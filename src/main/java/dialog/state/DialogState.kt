/*
 * Holds mutable dialog state: the Dialog, URL and host sets, cookie and header names and three
 * callback objects. All of them stay null or false until callers set them.
 */
package dialog.state

import android.app.Dialog
import dialog.callback.DialogCallback
import dialog.callback.DialogHandler
import dialog.callback.DialogListener

class DialogState {

    @JvmField
    var dialog: Dialog? = null

    @JvmField
    var loadedUrls: Set<String>? = null

    @JvmField
    var cancelable = false

    @JvmField
    var blockedUrls: Set<String>? = null

    @JvmField
    var ignoredUrls: Set<String>? = null

    @JvmField
    var trustedHosts: Set<String>? = null

    @JvmField
    var cookieNames: Set<String>? = null

    @JvmField
    var headerNames: Set<String>? = null

    @JvmField
    var listener: DialogListener? = null

    @JvmField
    var callback: DialogCallback? = null

    @JvmField
    var handler: DialogHandler? = null
}
