package app.common.user.login.account.info

/** The account that the KIM check-in reports as signed in: its user id and company id. */
object LoginUser {
    @Volatile
    private var userId: Long = 0

    @Volatile
    private var companyId: Long = -1

    @JvmStatic
    fun setUserId(userId: Long) {
        this.userId = userId
    }

    @JvmStatic
    fun getUserId(): Long = userId

    @JvmStatic
    fun setCompanyId(companyId: Long) {
        this.companyId = companyId
    }

    @JvmStatic
    fun getCompanyId(): Long = companyId
}
