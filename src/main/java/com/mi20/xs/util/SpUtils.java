/*
 * Stores and reads app settings in the private SharedPreferences file named by NAME, through a
 * lazily created singleton. getInstance fills the static preferences and a single shared Editor.
 * The overloaded saveValue and getValue methods pick the stored type from the argument's static
 * type, and SpKey groups the key strings as constants.
 */
package com.mi20.xs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description sp缓存
 */
public class SpUtils {
    private static final String NAME = "BBC_CACHE";
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SpUtils preferenceUtils;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor edit;

    public static SpUtils getInstance(Context context) {
        if (preferenceUtils == null) {
            synchronized (SpUtils.class) {
                if (preferenceUtils == null) {
                    // The application context is kept, so the singleton does not hold on to an
                    // Activity.
                    preferenceUtils = new SpUtils(context.getApplicationContext());
                }
            }
        }
        return preferenceUtils;
    }

    private SpUtils(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // One Editor is reused by every write; changes queue on it until the next apply or commit
        // flushes them.
        edit = preferences.edit();
    }

    /**
     * sp保存的Key
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SpKey {
        /**
         * These are implicitly public static final String constants; SOURCE retention affects only
         * the annotation itself, so the keys still compile into callers.
         */
        String TOKEN = "token";
        String COUNTDOWN_START_TIME = "countdownStartTime";
        String COUNTDOWN_TOTAL_TIME = "countdownTotalTime";
        String COUNTDOWN_REWARD_TYPE = "countdownRewardType";
        String USER_ID = "userId";
        String User_XSID = "userXsId";
        String USER_NICKNAME = "userNickname";
        String USER_MOBILE = "userMobile";
        String SEARCH_HINT = "searchHint";
        String HAS_DENY_KEY = "hasDenyKey";
        String USER_AVATAR = "userAvatar";
        String USER_COVER = "userCover";
        String USER_SIGN = "imUserSign";
        String HOME_CACHE = "homeCache";
        String TEMP_POST = "tempPost";
        String COMMUNITY_DETAIL_CACHE = "communityDetailCache";
        String RED_PACKET_VISIBLE = "redPacketVisible";
        String YOUNG_MODE_ENABLED = "openyoung" ;//青少年模式
        String YOUNG_MODE_PASSWORD = "youngModePassword";
        String SEARCH_HISTORY = "searchHistory"; //首页搜索
        String USER_CERTIFIED = "certified"; //用户是否实名
        String ADDRESS_LOCATION = "location";//地址
        String USER_INTRODUCE = "userIntroduce";//介绍
        String CART_DATA = "cartData";//商品列表cartData
        String AUTO_TRIGGER_PUBLISH = "autoTriggerPublish";//自动提示发布
        String DEVICE_IMEI = "deviceIMEI";//设备IMEI
        String AGREE_PRIVACY_POLICY = "agreePrivacyPolicy";//同意隐私政策
        String SHOW_NOTICE_DIALOG = "showNoticeDialog";//启动时显示公告弹窗
        String IS_CHOOSE_SEX = "chooseSex";//是否选择性别
        String IS_SAVE_PROFILE = "saveprofile";//是否填写资料
    }

    public void saveValue(String key, boolean data) {
        // Boolean writes use apply, which updates memory at once and writes to disk in the
        // background. The other saveValue overloads use commit, which writes synchronously and
        // returns a result that is ignored here.
        edit.putBoolean(key, data).apply();

    }

    public void saveValue(String key, float data) {
        edit.putFloat(key, data);
        edit.commit();
    }

    public void saveValue(String key, int data) {
        // The overload is chosen at compile time: saveValue(k, 5) stores an int, and getValue(k,
        // 0L) on that key then throws ClassCastException.
        edit.putInt(key, data);
        edit.commit();
    }

    public void saveValue(String key, long data) {
        edit.putLong(key, data);
        edit.commit();
    }

    public void saveValue(String key, String data) {
        // Only the key is logged, not the value.
        Log.d("sp", "saveValue: "+key);
        edit.putString(key, data);
        edit.commit();
    }


    public boolean getValue(String key, boolean defValue) {
        // Returns defValue when the key is absent.
        return preferences.getBoolean(key, defValue);
    }

    public float getValue(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public int getValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getValue(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getValue(String key, String defValue) {
        Log.d("sp", "getValue: "+key);
        return preferences.getString(key, defValue);
    }

    public void remove(String key) {
        edit.remove(key).apply();
    }

    public void clear() {
        // Removes every key stored in this preferences file, including the token and user fields.
        edit.clear().apply();
    }


}
