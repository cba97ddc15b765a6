/*
 * Behaviour-type codes for customAction, exposed to Java as CustomActionTypeDefineKt.
 */
@file:JvmName("CustomActionTypeDefineKt")

package cn.ralneza.android.core.base.ocpd.repository.info

const val ACTIVATE = "act"

const val LOGIN = "login"
