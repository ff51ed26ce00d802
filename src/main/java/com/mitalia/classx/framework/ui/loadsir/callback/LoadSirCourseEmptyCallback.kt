package com.mitalia.classx.framework.ui.loadsir.callback

import com.kingja.loadsir.callback.Callback

/**
 * LoadSir 状态：课程列表为空
 */
class LoadSirCourseEmptyCallback : Callback()
