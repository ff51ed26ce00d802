package com.mitalia.classx.framework.ui.loadsir.callback

import com.kingja.loadsir.callback.Callback

/**
 * LoadSir 状态：空状态动画
 */
class LoadSirLottieEmptyCallback : Callback()
