/*
 * Four states a merge can report: prepare, merging, success, failed.
 */
package com.jaltetro.biz.config_center.upgrade

/**
 * 差分包合并状态
 */
enum class MergeStatusEnum {
    PREPARE,
    MERGING,
    SUCCESS,
    FAILED
}
