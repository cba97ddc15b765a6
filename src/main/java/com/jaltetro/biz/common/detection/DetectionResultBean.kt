/*
 * Pairs the current detection rows with a flag that tells whether detection has finished.
 */
package com.jaltetro.biz.common.detection

data class DetectionResultBean(val detections:MutableList<DetectionBean>,
                               val detectionFinish:Boolean){
}
