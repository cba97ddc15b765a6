/*
 * Wraps an OperationError so RemoteRepository.dispatch can throw it.
 */
package cn.ralneza.jaltetro.android.common.upgrade.network.bean

class ServerError(val error: OperationError) : Exception()
