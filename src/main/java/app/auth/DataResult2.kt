/*
 * A TaskResult that carries an optional KsoSidHolder and an optional YunException error.
 */
package app.auth

import cn.norvavio.moffice.cloud.asynctaskcenter.TaskResult
import cn.norvavio.obderio.exception.YunException

class DataResult2(
    val data: KsoSidHolder?,
    override val error: YunException?,
) : TaskResult
