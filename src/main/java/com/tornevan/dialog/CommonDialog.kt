/*
 * Builder collects texts and button click lambdas, and build() packs every text into the fragment
 * arguments under fixed keys while handing the lambdas to the new instance's fields. onCreateView
 * reads those keys back: a non-zero int under title or MSG is resolved as a string resource, and
 * otherwise the string under the same key is shown. setupButton gives each button its text and
 * click handler, or hides button 2 or 3 with its divider when no text was stored.
 * showAllowingStateLoss replaces show() and commits the add transaction even after state has been
 * saved.
 */
package com.tornevan.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tornevan.dialog.databinding.ViewCommonDialogBinding

/**
 * Dialog with a title, a message and one to three buttons. The Builder creates it, and build()
 * always requires button 1. One that its activity recreates keeps its texts, not its listeners.
 */
class CommonDialog : DialogFragment() {

    class Builder {
        /**
         * Resource ids and plain strings are kept apart here but end up under the same argument
         * keys.
         */
        private var titleRes: Int? = null
        private var messageRes: Int? = null
        private var title: String? = null
        private var message: String? = null
        private var button1Res: Int? = null
        private var button2Res: Int? = null
        private var button3Res: Int? = null
        private var button1Listener: ((CommonDialog)-> Boolean)? = null
        private var button2Listener: ((CommonDialog)-> Boolean)? = null
        private var button3Listener: ((CommonDialog)-> Boolean)? = null

        fun setText(@StringRes titleRes: Int, @StringRes messageRes: Int): Builder {
            this.titleRes = titleRes
            this.messageRes = messageRes
            return this
        }

        fun setText(titleText: String, msgText: String): Builder {
            this.title = titleText
            this.message = msgText
            return this
        }

        /**
         * Each listener returns true to close the dialog after the click, or false to keep it
         * open.
         */
        fun setButton1(@StringRes buttonRes: Int, block: (CommonDialog)-> Boolean): Builder{
            this.button1Res = buttonRes
            this.button1Listener = block
            return this
        }

        fun setButton2(@StringRes buttonRes: Int, block: (CommonDialog)-> Boolean): Builder{
            // Buttons must be set in order: button 2 needs button 1, and button 3 needs both.
            if (this.button1Res == null){
                throw IllegalArgumentException("not set dialog first btn1")
            }
            this.button2Res = buttonRes
            this.button2Listener = block
            return this
        }

        fun setButton3(@StringRes buttonRes: Int, block: (CommonDialog)-> Boolean): Builder{
            if (this.button1Res == null){
                throw IllegalArgumentException("not set dialog first btn1")
            }
            if (this.button2Res == null){
                throw IllegalArgumentException("not set dialog first btn1")
            }
            this.button3Res = buttonRes
            this.button3Listener = block
            return this
        }

        fun build(): CommonDialog{
            if (button1Res == null){
                throw IllegalArgumentException("not set dialog first btn1")
            }
            return CommonDialog().apply {
                val bundle = Bundle()
                // Resource ids go in first and plain strings second, so when both setText variants
                // were used the string replaces the id under the shared key, and getInt on that
                // key then reads 0.
                titleRes?.let {
                    bundle.putInt("title", it)
                }
                messageRes?.let {
                    bundle.putInt("MSG", it)
                }
                title?.let {
                    bundle.putString("title", it)
                }
                message?.let {
                    bundle.putString("MSG", it)
                }
                bundle.putInt("btn1", button1Res!!)
                // Listeners are set on the instance directly rather than in the bundle, so only
                // this instance holds them.
                button1Listener = this@Builder.button1Listener
                if (button2Res != null){
                    bundle.putInt("btn2", button2Res!!)
                    button2Listener = this@Builder.button2Listener
                }
                if (button3Res != null){
                    bundle.putInt("btn3", button3Res!!)
                    button3Listener = this@Builder.button3Listener
                }
                arguments = bundle
            }
        }

    }

    private var button1Listener: ((CommonDialog)-> Boolean)? = null
    private var button2Listener: ((CommonDialog)-> Boolean)? = null
    private var button3Listener: ((CommonDialog)-> Boolean)? = null

    private var dataBinding: ViewCommonDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dataBinding = DataBindingUtil.inflate(
            inflater, R.layout.view_common_dialog, container, false
        )
        // getInt returns 0 when the key is missing or holds a string, which selects the string
        // branch; with neither text set, getString yields null and the view shows nothing.
        dataBinding!!.tvTitle.text = if (arguments!!.getInt("title") != 0){
            getString(arguments!!.getInt("title"))
        } else {
            arguments!!.getString("title")
        }
        dataBinding!!.tvMsg.text = if (arguments!!.getInt("MSG") != 0){
            getString(arguments!!.getInt("MSG"))
        } else {
            arguments!!.getString("MSG")
        }

        // Button 1 always has a text key because build() requires it, so only buttons 2 and 3 can
        // be hidden.
        setupButton(dataBinding!!.btn1, "btn1", button1Listener)
        setupButton(dataBinding!!.btn2, "btn2", button2Listener)
        setupButton(dataBinding!!.btn3, "btn3", button3Listener)
        return dataBinding!!.root
    }

    /**
     * Marks the fragment as not dismissed and as shown by itself through reflection before the
     * commit, the state show() would set; if a field cannot be found or set, the error is only
     * printed and the add still runs.
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?){
        //通过反射修改mDismissed的值
        try {
            val mDismissedField = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissedField.setAccessible(true)
            mDismissedField.set(this, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        //通过反射修改mShownByMe的值
        try {
            val mShownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMeField.setAccessible(true)
            mShownByMeField.set(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        // commitAllowingStateLoss lets the add go through after onSaveInstanceState, where a plain
        // commit would throw.
        manager.beginTransaction().also {
            it.add(this, tag)
        }.commitAllowingStateLoss()
    }

    fun setupButton(btn: Button, btnTxtLocation: String, listener: ((CommonDialog)-> Boolean)?){
        // The -1 default tells a missing key apart from a stored id.
        if (arguments!!.getInt(btnTxtLocation, -1) != -1){
            btn.text = getString(arguments!!.getInt(btnTxtLocation))
            btn.setOnClickListener {
                // A null listener, as after recreation, leaves the dialog open on click.
                if (listener != null && listener(this)) {
                    dismiss()
                }
            }
        } else {
            if (dataBinding!!.btn2 == btn) {
                dataBinding!!.line1.visibility = View.GONE
                dataBinding!!.btn2.visibility = View.GONE
            } else if (dataBinding!!.btn3 == btn) {
                dataBinding!!.line2.visibility = View.GONE
                dataBinding!!.btn3.visibility = View.GONE
            }
        }
    }
}
