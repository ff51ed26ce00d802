/*
 * Shows a non-cancelable, undimmed hint dialog with a tip text and an optional percentage, and
 * reports its appearance and removal to a HintListener. newInstance puts the options in arguments.
 * onCreateView reads them and calls onHintShown, and onDestroyView calls onHintHidden. setProgress
 * updates the text once the view exists.
 */
package com.dorvoto.xyaiclass.player.mode

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dorvoto.xyaiclass.R

class HintFragment : DialogFragment() {

    private var listener: HintListener? = null

    private var progressText: TextView? = null

    private var tipText: TextView? = null

    fun setListener(listener: HintListener?) {
        this.listener = listener
    }

    /**
     * Commits allowing state loss, so showing after the host saved its state does not throw,
     * though the dialog may then not be restored.
     */
    override fun show(fragmentManager: FragmentManager, tag: String?) {
        val transaction = fragmentManager.beginTransaction()
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Does nothing before onCreateView sets progressText.
     */
    fun setProgress(progress: Int) {
        progressText?.text = "$progress%"
    }

    companion object {
        fun newInstance(isShowProgress: Boolean, tip : String): HintFragment {
            val result = HintFragment()
            result.arguments = Bundle()
            result.arguments?.putBoolean("isShowProgress", isShowProgress)
            result.arguments?.putString("tip", tip)
            return result
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The listener must be set before the view is created to receive this call.
        listener?.onHintShown()
        // Back presses and outside touches do not dismiss it.
        isCancelable = false
        val view = inflater.inflate(R.layout.fragment_hint, container, false)
        progressText = view.findViewById(R.id.progress_text)
        tipText = view.findViewById(R.id.text_hint)
        progressText?.visibility =
            if (arguments?.getBoolean("isShowProgress") != true) View.GONE else View.VISIBLE
        tipText?.text = arguments?.getString("tip") ?: ""
        return view
    }

    override fun onDestroyView() {
        listener?.onHintHidden()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val layoutParams = window?.attributes

        layoutParams?.dimAmount = 0f    //背景变暗的程度，全亮为0 ~ 1全暗
        window?.attributes = layoutParams


    }

    interface HintListener {
        fun onHintShown()

        fun onHintHidden()
    }
}
