package cn.norvavio.yun.meetingsdk.bean.eventbus;

/** Event-bus request to bring the shared content into view. */
public class JumpToShareEvent {
}
