/*
 * Wraps a single error message; data class equality and copy are based on msg.
 */
package com.jaltetro.bridge.dto

data class ErrorMsg(val msg: String) {

}
