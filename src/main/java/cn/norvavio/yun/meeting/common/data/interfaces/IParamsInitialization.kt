package cn.norvavio.yun.meeting.common.data.interfaces

/** Service key (MAutoService) under which the data plugins are registered for parameter set-up. */
interface IParamsInitialization
