package cn.norvavio.yun.meetingsdk.ui.home.history

/**
 * An empty class that declares no members or behaviour.
 */
class HistoryStub
