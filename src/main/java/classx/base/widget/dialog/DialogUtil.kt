/*
 * Texts and listeners wait in fields until the dialog is first created, and onCreate then copies
 * them into the layout's views. A null text leaves its view empty, and a null listener leaves its
 * button doing nothing when tapped.
 */
package classx.base.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorvoto.xyaiclass.R

/**
 * A plain prompt: title, message and two buttons. Each button runs only its listener, so the
 * listener decides whether the dialog goes away (hide / dismiss).
 */
class DialogUtil(context: Context) : Dialog(context) {
    private var titleText: CharSequence? = null
    private var messageText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveText: CharSequence? = null
    private var negativeListener: View.OnClickListener? = null
    private var positiveListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.classx_dialog_util)
        // Set after setContentView, so it overrides any setCancelable call the caller made before
        // show; back press and outside taps cannot close the dialog.
        setCancelable(false)
        // The ?. skips a view the layout lacks instead of throwing, and the same holds for the
        // three lookups below.
        findViewById<TextView>(R.id.dialog_title)?.text = titleText
        findViewById<TextView>(R.id.dialog_message)?.text = messageText
        findViewById<TextView>(R.id.dialog_negative)?.apply {
            text = negativeText
            setOnClickListener(negativeListener)
        }
        findViewById<TextView>(R.id.dialog_positive)?.apply {
            text = positiveText
            setOnClickListener(positiveListener)
        }
    }

    /**
     * Each setter only stores its value, which reaches the views in onCreate, so a call made after
     * the dialog was first shown changes nothing on screen.
     */
    fun setTitleText(text: CharSequence?) {
        titleText = text
    }

    fun setMessageText(text: CharSequence?) {
        messageText = text
    }

    fun setNegativeText(text: CharSequence?) {
        negativeText = text
    }

    fun setPositiveText(text: CharSequence?) {
        positiveText = text
    }

    fun setNegativeListener(listener: View.OnClickListener?) {
        negativeListener = listener
    }

    fun setPositiveListener(listener: View.OnClickListener?) {
        positiveListener = listener
    }
}
