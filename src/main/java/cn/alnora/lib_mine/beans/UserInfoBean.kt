/*
 * token is never null, but user may be, and so may its phone.
 */
package cn.alnora.lib_mine.beans

/**
 * The app's login: its token and the user's phone.
 */
data class UserInfoBean(val token: String, val user: User?) {
    data class User(val phone: String?)
}
