package cn.norvavio.yun.meeting.common.bean.mapper

/**
 * The return type allows null, but DataMapperBase never returns null.
 */
interface IMapper<S, B> {

    /**
     *  @param B 业务对象
     *  @param S 服务器对象
     */
    fun mapper(serverData: S, busData: B?): B?

}
