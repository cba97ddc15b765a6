package cn.ralneza.android.core.base.ocpd.repository.info

/**
 * 行为类型注解
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class CustomActionTypeDefine
