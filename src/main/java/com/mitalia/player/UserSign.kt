package com.mitalia.player

/**
 * Data of the user_sign answer: the sign a courseware is played with.
 */
class UserSign {
    var usersign: String? = null
}
