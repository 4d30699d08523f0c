/*
 * Gathers device, network and telephony facts for the SDK's replies and events. Most readers wrap
 * one Android call and pass its result through orEmpty. Readers whose call can be refused also
 * catch RuntimeException, so both a null and a refusal become "". getInfo and getIdentifierInfo
 * build on these readers, one as a keyed lookup and one as the identifier set sent with events.
 */
package com.quanetra.plugin.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quanetra.plugin.oceansdk.OConst;
import com.quanetra.plugin.oceansdk.OData;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads facts about the device. A value that Android refuses (a missing permission, an API level
 * that no longer gives it) comes back as "", so one refusal does not fail a whole reply.
 */
public class DeviceUtil {

    /**
     * Answers native_device_id (the Android ID), imei and sim_operator_id (MCC+MNC); any other
     * key gives "".
     */
    public static String getInfo(Context context, String key) {
        // Each key is compared with the constant as receiver, so a null key falls through to ""
        // instead of throwing.
        if (OConst.AttName.NATIVE_DEVICE_ID.equals(key)) {
            return getAndroidID(context);
        } else if (OConst.AttName.IMEI.equals(key)) {
            return getIMEI(context);
        } else if (OConst.AttName.SIM_OPERATOR_ID.equals(key)) {
            // getSimOperator gives the MCC and MNC joined as digits; a refused or absent telephony
            // service ends in the catch.
            try {
                return orEmpty(telephony(context).getSimOperator());
            } catch (RuntimeException e) {
                return "";
            }
        }
        return "";
    }

    /**
     * The identifiers a key event carries. withDevice also adds the phone model and system
     * version, so a report can be told apart by device kind.
     */
    public static OData.BaseData getIdentifierInfo(Context context, boolean withDevice) {
        OData.BaseData data = new OData.BaseData();
        // Read once and stored under both ANDROID_ID and NATIVE_DEVICE_ID, so the two values
        // always match within one report.
        String androidId = getAndroidID(context);
        data.SetData(OConst.AttName.ANDROID_ID, androidId);
        data.SetData(OConst.AttName.NATIVE_DEVICE_ID, androidId);
        // A refused IMEI or MAC is stored as "", so the key is set either way.
        data.SetData(OConst.AttName.IMEI, getIMEI(context));
        data.SetData(OConst.AttName.MAC_ADDRESS, getWifiMac(context));
        if (withDevice) {
            data.SetData(OConst.AttName.PHONE_MODEL, getModel());
            data.SetData(OConst.AttName.SYSTEM_VERSION, getSystemVersion());
        }
        return data;
    }

    public static String getAppVersionName(Context context) {
        try {
            // getPackageInfo throws a checked exception for an unknown package, hence the broad
            // catch; a null versionName also gives "".
            return orEmpty(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getCurTime() {
        // Locale.US keeps ASCII digits and this layout whatever the device language; the clock is
        // read in the default zone, so 2:05:09 p.m. local gives "14:05:09".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getCurLanguage(Context context) {
        // Gives only the language code, such as "vi", without the country part.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getSimOperatorName(Activity activity) {
        try {
            return orEmpty(telephony(activity).getSimOperatorName());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The active network's type name, such as WIFI or MOBILE; "" when there is none. */
    public static String getNetworkType(Activity activity) {
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // With no active network the info is null and the reply is "".
            return info == null ? "" : orEmpty(info.getTypeName());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The first IPv4 address that is not a loopback one; "" when there is none. */
    public static String getPhoneIp() {
        try {
            // Scans interfaces and their addresses in enumeration order and stops at the first
            // IPv4 address that is not loopback, so when several networks are up the answer
            // depends on that order; IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static String getModel() {
        return orEmpty(Build.MODEL);
    }

    public static String getProduct() {
        return orEmpty(Build.PRODUCT);
    }

    public static String getAndroidID(Context context) {
        try {
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getCPUType() {
        // The first ABI is the device's preferred one, such as arm64-v8a; an empty list gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getSystemVersion() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    public static int getScreenHeightSize(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Whether an su binary is present in one of the places Android keeps it. */
    public static boolean getRootAhth() {
        // Checks a fixed list of six directories and answers true as soon as any of them holds a
        // file named su.
        String[] dirs = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};
        for (String dir : dirs) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static long getMemoryTotalMB(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Integer division truncates to whole mebibytes: 3,221,225,472 bytes give 3072, and
        // 1,500,000 bytes give 1.
        return info.totalMem / (1024 * 1024);
    }

    public static String getWifiMac(Context context) {
        try {
            // The service is taken from the application context; any RuntimeException, such as a
            // refused permission, gives "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return orEmpty(wm.getConnectionInfo().getMacAddress());
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            // From API 26 getImei is used; older systems use getDeviceId.
            return orEmpty(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            return orEmpty(telephony(context).getSubscriberId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getPhoneSN(Context context) {
        try {
            return orEmpty(telephony(context).getSimSerialNumber());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * If this returns null, the caller's next call throws a NullPointerException, which every
     * telephony reader here catches as a RuntimeException and answers with "".
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
