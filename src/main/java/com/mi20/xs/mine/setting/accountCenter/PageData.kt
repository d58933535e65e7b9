/*
 * Singleton holding mutable certification state, shared process-wide so separate screens can read
 * and write the same picked images, card fields and status codes.
 */
package com.mi20.xs.mine.setting.accountCenter

import com.mi20.xs.util.UserUtil

object PageData {
  var operationType: Int = 0
  var certifyType: Int = 0
  var cardImagePath = ""
  var schoolImageName = ""
  var cardName = ""
  var cardGander = "男"
  var cardNation = ""
  var cardBirthDay = ""
  var cardAddress = ""
  var cardNumber = ""
  var currentCertifiedStatus: Int = 0 //当前认证状态
  /**
   * Read from UserUtil once, when the object is first accessed, and not refreshed after that.
   */
  var currentCertifiedLevel: Int
    = UserUtil.userCertified
  var currentCertifyingLevel: Int = 0 //正在认证的等级
  var cardLoaded: Boolean = false
  var cardImageStatus: Int = 0 //0 none, 1 picked
  var schoolImageStatus: Int = 0 //0 none, 1 picked, 2 uploaded
  var cosIdCarFilename: String = ""
  var cosSchoolFilename: String = ""
  var popupMenuShowState: Boolean = false
}
