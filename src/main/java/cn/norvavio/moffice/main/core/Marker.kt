/*
 * IScenario declares no members, so implementing it only tags a type.
 */
package cn.norvavio.moffice.main.core

interface IScenario {

}
