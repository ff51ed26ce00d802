/*
 * Supplies ARouter's injection step for ClassXWebBrowserActivity: inject casts the target to that
 * activity and copies the intent's "url" string extra into its url field, leaving it null when the
 * extra is absent.
 */
package com.dorvoto.xyaiclass.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by the name "<target class>$$ARouter$$Autowired".
class `ClassXWebBrowserActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ClassXWebBrowserActivity
    substitute.url = substitute.intent.getStringExtra("url")
  }
}
