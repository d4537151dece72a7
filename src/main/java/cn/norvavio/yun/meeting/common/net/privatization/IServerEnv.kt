package cn.norvavio.yun.meeting.common.net.privatization

/** Told once per /env request by ServerEnvManager, whether it succeeded or failed. */
interface IServerEnv {
    fun complete()
}
