/*
 * One value of type T for each of the four environments.
 */
package com.jaltetro.lib.environment

/**
 * 各环境对应的值，EnvironmentManager.get 按当前环境取其一
 */
interface IEnvironmentSwitch<T> {
    val release: T
    val dev: T
    val fat: T
    val uat: T
}
