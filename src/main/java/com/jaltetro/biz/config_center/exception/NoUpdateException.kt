package com.jaltetro.biz.config_center.exception

/**
 * No Update
 *
 */
class NoUpdateException(msg: String) : Exception(msg)
