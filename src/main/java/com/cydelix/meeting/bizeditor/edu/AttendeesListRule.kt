package com.cydelix.meeting.bizeditor.edu

/**
 * 与会者列表包装器：规则明确关闭时返回 false，否则保持原值
 */
fun Boolean.wrapBy(rule: AttendeesListRule) = (rule.enable() ?: true) && this
