/*
 * Empty open base class for repositories to extend; it adds no state or behavior.
 */
package cn.norvavio.yun.meetingsdk.data.repository.base

open class BaseRepository {}
