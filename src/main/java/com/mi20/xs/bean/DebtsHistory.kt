/*
 * Serializable list of Debts entries, together with integer totalIncome and totalOutcome figures.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class DebtsHistory(
    val debts: List<Debts>,
    val totalIncome: Int,
    val totalOutcome: Int
):Serializable
