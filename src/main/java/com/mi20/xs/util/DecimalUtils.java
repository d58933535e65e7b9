/*
 * Formats Double values to a fixed number of decimals by truncating toward zero, and checks
 * whether a package is installed. The formatters are shared public statics: the methods that use
 * them set RoundingMode.DOWN before formatting, and that setting stays on the shared instance.
 * Output uses the default locale's symbols.
 */
package com.mi20.xs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DecimalUtils {

    public static DecimalFormat df = new DecimalFormat("0.0000");
    public static DecimalFormat df1 = new DecimalFormat("0.00");
    public static DecimalFormat formater = new DecimalFormat("0.00");
    public static DecimalFormat formater2 = new DecimalFormat("0.0");
    public static DecimalFormat df3 = new DecimalFormat("0");

    /**
     * @return java.lang.String
     * @Description 保留两位小数 舍弃的
     */
    public static String getNumber(Double price) {
        // Example: 3.149 gives "3.14" and 0.5 gives "0.50".
        formater.setRoundingMode(RoundingMode.DOWN);
        return formater.format(price);
    }
    /**
     * @return java.lang.String
     * @Description 保留两位小数 舍弃的
     */
    public static String formatToTwoDecimalsExact(Double price) {
        // With "#.00" the integer zero is optional, so 0.5 gives ".50"; a new formatter is built
        // on each call.
        DecimalFormat formater = new DecimalFormat("#.00");
        formater.setRoundingMode(RoundingMode.DOWN);
        return formater.format(price);
    }
    /**
     * @return java.lang.String
     * @Description 保留一位小数
     */
    public static String getNumber2(Double cms) {
        Double cm = cms;
        formater2.setRoundingMode(RoundingMode.DOWN);
        return formater2.format(cm);
    }

    /**
     * @return java.lang.String
     * @Description 不进位
     */
    public static String getNoCarry(Double cms){
        // Example: 3.9 gives "3" and -3.9 gives "-3".
        DecimalUtils.df3.setRoundingMode(RoundingMode.DOWN);
        return DecimalUtils.df3.format(cms);
    }
    /**
     * @Description 检测某个应用是否安装
     */
    public static boolean isAppInstalled(Context context,String packageName){
        PackageInfo packageInfo;
        try{
            packageInfo = context.getPackageManager().getPackageInfo(packageName,0);
        }catch (PackageManager.NameNotFoundException e){
            // An unknown package throws NameNotFoundException, which leaves packageInfo null, so
            // the method returns false.
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
