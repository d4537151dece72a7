/*
 * Registers AgoraKEngine with MServiceLoader as an IKMixEngine implementation under the name
 * "AgoraKEngine", passing true as the last argument.
 */
package com.dalralia.annotationmanager.generated.service;

import cn.norvavio.yun.meeting.common.mix.IKMixEngine;

import com.dalralia.annotationmanager.service.MServiceLoader;
import com.norvavio.kmeeting.agora.AgoraKEngine;

/**
 * 不同分支只有一个实现的情况的Service初始化
 */

public class ServiceLoaderInitAgora {

    public static void init() {
        MServiceLoader.put(IKMixEngine.class, "AgoraKEngine", AgoraKEngine.class, true);

    }
}
