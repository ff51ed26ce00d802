package com.mitalia.classx.framework.ui.loadsir.callback

import com.kingja.loadsir.callback.Callback

/**
 * LoadSir 状态：直播课为空（居中）
 */
class LoadSirLiveCourseEmptyCenterCallback : Callback()
