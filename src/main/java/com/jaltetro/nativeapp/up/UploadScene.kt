/*
 * Lists the upload scenes, each paired with an upload-strategy URL. The URL is built once, when
 * the enum initializes, by appending a fixed path to a base read from EnvironmentManager.
 */
package com.jaltetro.nativeapp.up

import com.jaltetro.lib.environment.EnvironmentManager
import com.jaltetro.lib.environment.impl.RalnezaApiEnvImpl
import com.jaltetro.nativeapp.common.network.BsServiceEnvImpl

enum class UploadScene(val strategyUrl: String) {

    UPLOAD_LOG((EnvironmentManager.get(BsServiceEnvImpl) as String) + "/api/v2/ds/upload-policies/client-log"),
    UPLOAD_TAKE_PICTURE_QUESTIONS((EnvironmentManager.get(RalnezaApiEnvImpl) as String) + "/api/gauss/v1/user-answer-photo-upload-strategies")
}
