/*
 * A serializable unit that carries its name, its id and its list of lessons.
 */
package com.dorvoto.xyaiclass.course.bean

import java.io.Serializable

data class UnitItem(

    /**
     * 课节列表
     */
    val lessonList: List<Lesson>,

    /**
     * 名称
     */
    val name: String,

    /**
     * id
     */
    val unitId: Int,

    ) : Serializable
