/*
 * Mutable per-level prices and coin amounts, used as defaults until VipActivity overwrites them.
 */
package com.mi20.xs.mine.setting.vip

var vip_1=20L
var vip_2=200L
var vip_3=2000L
var bxingBiAmount1=20
var bxingBiAmount2=200
var bxingBiAmount3=2000
