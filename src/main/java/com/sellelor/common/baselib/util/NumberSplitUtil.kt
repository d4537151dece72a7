/*
 * Inserts separators into a number's digits, grouping from the left. The String overload first
 * removes any dashes and then puts '-' after every 4 characters. The Long overload puts
 * splitHolder.value after every splitNum digits.
 */
package com.sellelor.common.baselib.util

object NumberSplitUtil {

    /**
     * 密码每4位分割
     */
    @JvmStatic
    fun format(pwd: String?): String {
        if (pwd == null) { return "" }

        val newPwd = pwd.replace("-", "")

        val result=StringBuffer()
        result.append(newPwd)
        var index=0
        while(index<result.length)
        {
            index++
            if((index)%5==0)
            {
                // Every fifth position becomes a dash, so "12345678" gives "1234-5678". No dash is
                // added after the last group.
                result.insert(index-1,'-')
            }
        }
        return result.toString()
    }

    /**
     * Long型number每3位分割
     */
    @JvmStatic
    fun format(pwd: Long?,splitNum:Int=3,splitHolder:SplitHolder=SplitHolder.MIDDLE_LINE): String {
        if (pwd == null) { return "" }
        val result=StringBuffer()
        result.append(pwd.toString())
        var index=0
        while(index<result.length)
        {
            index++
            if((index)%(splitNum+1)==0)
            {
                result.insert(index-1,splitHolder.value)
            }
        }
        return result.toString()
    }

}
