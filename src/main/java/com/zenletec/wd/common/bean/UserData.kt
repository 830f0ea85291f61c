/*
 * The companion holds one shared UserData. It starts as an empty one with every flag 0, so
 * isBinding and isVip return false until setInstance replaces it with a backend answer.
 */
package com.zenletec.wd.common.bean

/**
 * The user as the backend answers it (register, user data, logins). The companion keeps the
 * current user, whose id every request names.
 */
class UserData : BaseBean() {
    var userId: Long = 0
    var isNewUser: Int = 0
    // 1 once the user has signed in (phone, Alipay, WeChat or one-key login)
    var binding: Int = 0
    var vip: Int = 0
    var phone: String? = null

    companion object {
        private var current = UserData()

        fun getInstance(): UserData = current

        fun setInstance(userData: UserData) {
            current = userData
        }

        fun isBinding(): Boolean = current.binding == 1

        fun isVip(): Boolean = current.vip == 1
    }
}
