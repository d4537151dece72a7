/*
 * Reports file selection success or failure and changes in file-share state.
 */
package com.cydelix.sdk.feature

interface IQSFileShareCB {
    fun onFileSelectSuccess(shareFileData: ShareFileData)

    fun onFileSelectFail(code: Int, msg: String)

    fun onFileShareState(shareFileData: ShareFileData?)
}
