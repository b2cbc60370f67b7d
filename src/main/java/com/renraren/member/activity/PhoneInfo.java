/*
 * Gathers device, SIM, carrier and network details from Android system services and returns them
 * as single strings, as a filled AndroidConfig bean, or as a three-element array. The Context and
 * TelephonyManager are static and shared. init() sets them only on its first call, while the
 * constructor overwrites both every time. The instance methods read that shared state, so init()
 * or the constructor must run first. The MAC and IP helpers are static and take what they need
 * directly.
 */
package com.renraren.member.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renraren.member.bean.AndroidConfig;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneInfo {

    private static final String TAG = PhoneInfo.class.getSimpleName();

    private static TelephonyManager telephonyManager;
    private static Context cxt;

    /**
     * Once a Context is stored, later calls change nothing, so the first caller's Context stays in
     * use; the constructor has no such guard.
     */
    public static void init(Context context) {
        if (cxt == null) {
            cxt = context;

            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    public PhoneInfo(Context context) {
        cxt = context;

        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getNativePhoneNumber() {
        String NativePhoneNumber;
        NativePhoneNumber = telephonyManager.getLine1Number();
        return NativePhoneNumber;
    }

    /**
     * Returns "N/A" unless the subscriber ID starts with one of four fixed prefixes, each mapped
     * to a carrier name string. A null ID or a throwing lookup is caught, and "N/A" comes back.
     * The ID read here is also kept in the IMSI field.
     */
    public String getProvidersName() {
        String ProvidersName = "N/A";
        try {
            IMSI = telephonyManager.getSubscriberId();
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                ProvidersName = "中国移动";
            } else if (IMSI.startsWith("46001")) {
                ProvidersName = "中国联通";
            } else if (IMSI.startsWith("46003")) {
                ProvidersName = "中国电信";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ProvidersName;
    }

    private String IMSI;

    public String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Fetches its own TelephonyManager from the stored Context and passes every value through
     * isNull, so no field is left null or empty. Integer codes such as network type and SIM state
     * are turned into strings first, so they always keep their digits.
     */
    public AndroidConfig getPhoneInfo() {
        TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
        AndroidConfig ACBean = new AndroidConfig();
        ACBean.setAndroid_id(isNull(Settings.Secure.getString(cxt.getContentResolver(),
                Settings.Secure.ANDROID_ID)));
        ACBean.setModel(isNull(android.os.Build.MODEL));  // 手机型号
        ACBean.setManufacturer(isNull(android.os.Build.MANUFACTURER));  //手机制造商
        ACBean.setNetwork_country(isNull(tm.getNetworkCountryIso()));  // 手机网络状态国家或地区
        ACBean.setNetwork_operator(isNull(tm.getNetworkOperator()));  //手机网络运营商
        ACBean.setNetwork_operator_name(isNull(tm.getNetworkOperatorName()));  //手机服务商名称
        ACBean.setNetwork_type(isNull(tm.getNetworkType() + ""));  //手机网络类型
        ACBean.setPhone(isNull(tm.getLine1Number()));  //手机号
        ACBean.setPhone_type(isNull(tm.getPhoneType() + ""));  //手机类型
        ACBean.setSim_country(isNull(tm.getSimCountryIso() + ""));  //手机SIM卡国家或地区

        ACBean.setSim_serial_number(isNull(tm.getSimSerialNumber()));  //手机SIM 卡的序列号
        ACBean.setSim_state(isNull(tm.getSimState() + ""));  //手机SIM卡状态
        ACBean.setSubscriber_id(isNull(tm.getSubscriberId()));
        ACBean.setVoice_mail_number(isNull(tm.getVoiceMailNumber()));  //手机语音信箱号码
        ACBean.setMac(isNull(getLocalMacAddressFromWifiInfo(cxt)));
        ACBean.setIp(isNull(getLocalIPAddress()));
        return ACBean;

    }

    public static String getLocalMacAddressFromWifiInfo(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Turns null or "" into the literal text "null" and returns any other value unchanged; for
     * example an empty network operator string is stored as "null".
     */
    private String isNull(String code) {
        if (code == null || "".equals(code)) {
            code = "null";
        }
        return code;
    }

    /**
     * Character class of ASCII and full-width punctuation; every match is deleted from the model
     * and manufacturer in getPhoneInfo(String).
     */
    public static String regEx   =   "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？《》]";

    /**
     * Returns model, manufacturer and Android ID in that order; if no Context was stored, all
     * three stay null. Only the first two lose regEx characters and spaces. With a non-empty
     * charset all three are URL-encoded. An unsupported charset makes the first encode throw, and
     * the swallowed exception leaves all three unencoded.
     */
    public static String[] getPhoneInfo(String charset) {
        String[] phoneInfo = new String[3];
        if (cxt != null) {

            phoneInfo[0] = android.os.Build.MODEL;
            phoneInfo[1] = android.os.Build.MANUFACTURER;
            phoneInfo[2] = Settings.Secure.getString(cxt.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // 删除特殊字符及空格
            Pattern p = Pattern.compile(regEx);
            Matcher m0 = p.matcher(phoneInfo[0]);
            Matcher m1 = p.matcher(phoneInfo[1]);
            phoneInfo[0] = m0.replaceAll("").replaceAll(" ", "").trim();
            phoneInfo[1] = m1.replaceAll("").replaceAll(" ", "").trim();
            if (charset != null && !"".equals(charset)) {
                try {
                    phoneInfo[0] = URLEncoder.encode(phoneInfo[0], charset);
                    phoneInfo[1] = URLEncoder.encode(phoneInfo[1], charset);
                    phoneInfo[2] = URLEncoder.encode(phoneInfo[2], charset);
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
        return phoneInfo;
    }

    /**
     * Walks each network interface and its addresses in enumeration order and returns the first
     * address that is not loopback, which may be IPv4 or IPv6. Returns null when every address is
     * loopback or when listing interfaces throws SocketException.
     */
    public static String getLocalIPAddress() {
        try {
            for (Enumeration<NetworkInterface> mEnumeration = NetworkInterface
                    .getNetworkInterfaces(); mEnumeration.hasMoreElements(); ) {
                NetworkInterface intf = mEnumeration.nextElement();
                for (Enumeration<InetAddress> enumIPAddr = intf
                        .getInetAddresses(); enumIPAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIPAddr.nextElement();
                    // 如果不是回环地址
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            System.err.print("error");
        }
        return null;
    }
}
