/*
 * Holds the home page shown after login, and the workbench access settings, for mobile and PC
 * clients.
 */
package uniffi.im_entity

data class ImAppHomePage (
    // 移动端登录后首页面
    var mobileHomePage: String,
    // PC端登录后首页面
    var pcHomePage: String,
    // PC打开方式
    var pcOpenMode: Int,
    // PC端工作台访问方式
    var pcWorkbenchVisitType: String,
    // 移动端工作台访问方式
    var mobileWorkbenchVisitType: String,
) {
    /**
     * The companion is empty, but it lets extension functions be declared on
     * ImAppHomePage.Companion.
     */
    companion object
}
