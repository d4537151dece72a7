package com.sellelor.interaction.model

/**
 * 问答题目选项
 * @param optionName   切题目option内容
 * @param questionImage       切图片地址
 * @param isAnswer    int	是否正确答案，0没选中，1选中
 */
data class OptionInfo(
    val index: Int,
    val optionName: String,
    val questionImage: String? = "",
    var isAnswer: Int?
) {
    /**
     * Unlike the generated toString, this quotes string fields; a null questionImage prints as
     * 'null'.
     */
    override fun toString(): String {
        return "OptionInfo(index=$index, optionName='$optionName', questionImage='$questionImage', isAnswer=$isAnswer)"
    }
}
