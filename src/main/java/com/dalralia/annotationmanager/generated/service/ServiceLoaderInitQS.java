/*
 * Registers QSKEngine with MServiceLoader under IKMixEngine with the name "QSInit", which differs
 * from the class's simple name.
 */
package com.dalralia.annotationmanager.generated.service;

import cn.norvavio.yun.meeting.common.mix.IKMixEngine;

import com.dalralia.annotationmanager.service.MServiceLoader;
import com.norvavio.kmeeting.cydelix.QSKEngine;

/**
 * 业务分支下的Service初始化
 */

public class ServiceLoaderInitQS {

    public static void init() {
        MServiceLoader.put(IKMixEngine.class, "QSInit", QSKEngine.class, true);

    }
}
