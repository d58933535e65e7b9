/*
 * Receives the six ID-card fields parsed by DataLoader, or a bare failure.
 */
package com.mi20.xs.mine.setting.accountCenter

internal interface LoadPeopleInfoCallback {
    fun success(name: String, gander: String, nation: String, birthday: String, address: String, number: String)
    fun failed()
}
