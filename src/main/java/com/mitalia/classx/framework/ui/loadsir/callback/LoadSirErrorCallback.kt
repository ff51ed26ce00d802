package com.mitalia.classx.framework.ui.loadsir.callback

import com.kingja.loadsir.callback.Callback

/**
 * LoadSir 状态：加载失败
 */
class LoadSirErrorCallback : Callback()
