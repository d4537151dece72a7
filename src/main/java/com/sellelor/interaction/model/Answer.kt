/*
 * One answer to a question: its score, an Int right flag and the chosen option indexes.
 */
package com.sellelor.interaction.model

data class Answer(val questionId: Int,val score:Int,val right :Int,val answerIndex:MutableList<Int>)
