package com.mitalia.classx.framework.ui.loadsir.callback

import com.kingja.loadsir.callback.Callback

/**
 * LoadSir 状态：测评直播课为空
 */
class LoadSirEvaluateLiveCourseEmptyCallback : Callback()
