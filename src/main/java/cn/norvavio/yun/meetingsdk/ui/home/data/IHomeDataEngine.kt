package cn.norvavio.yun.meetingsdk.ui.home.data

/** A home list's data engine: started once with init, stopped with destroy. */
interface IHomeDataEngine {
    fun init()
    fun destroy()
}
