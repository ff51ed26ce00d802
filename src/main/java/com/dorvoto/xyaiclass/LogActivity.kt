/*
 * Shows the text of a file whose path arrives in the log_path intent extra.
 */
package com.dorvoto.xyaiclass

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.FileIOUtils

class LogActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_log)
        val tvLog = findViewById<TextView>(R.id.tv_log)
        // The file is read on the IO dispatcher and the text is set on the view back on the main
        // thread; lifecycleScope cancels the read if the activity is destroyed first.
        lifecycleScope.launch {
            val text = withContext(Dispatchers.IO){
                FileIOUtils.readFile2String(intent.getStringExtra("log_path"), "utf-8")
            }
            tvLog?.text = text
        }
    }
}
