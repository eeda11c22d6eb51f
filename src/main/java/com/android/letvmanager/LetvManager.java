/*
 * Provides device identity, capability and configuration queries, input injection and log
 * reporting for a TV device, mostly through native methods from the JNI library loaded when the
 * class initialises. Most static getters go through getDevice, which strips all whitespace from
 * the native lookup, or returns a date-based digest instead when the name is listed in a package
 * config file. Instance methods use the Context given to the constructor. Reports go to the native
 * layer, to a bound report service that is retried on background threads until it connects, or to
 * an Agnes tracker event carrying standard device properties. Domain lookups try a content
 * provider first and fall back to a bundled JSON file, and capability checks combine the fixed
 * platform constant, system properties, the media codec list and attached USB devices.
 */
package com.android.letvmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;

import com.android.letv.agnes.tracker.Agnes;
import com.android.letv.agnes.tracker.App;
import com.android.letv.agnes.tracker.Event;
import com.android.letv.agnes.tracker.Widget;
import com.android.letv.agnes.tracker.enums.AppType;
import com.android.letv.agnes.tracker.enums.EventType;
import com.android.letv.agnes.tracker.enums.Key;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static members need no instance, while the reporting and input methods are instance methods tied
 * to one Context; every native method resolves against the library loaded in the static block near
 * the end.
 */
public class LetvManager {
    private final static String TAG = "LetvManager";

    /**
     * Platform ids, compared only for equality in the capability checks below.
     */
    public static final int PLATFORM_6A801       = 0;
    public static final int PLATFORM_6A918       = 1;
    public static final int PLATFORM_6A928       = 2;
    public static final int PLATFORM_6A938       = 3;
    public static final int PLATFORM_APQ8064     = 4;
    public static final int PLATFORM_APQ8094     = 5;
    public static final int PLATFORM_APQ8096     = 6;
    public static final int PLATFORM_S905        = 7;
    public static final int PLATFORM_S812        = 8;

    /**
     * Carrier codes returned by getLetvCarrier; TV_TYPE_INVALID covers both a missing value and
     * the literal "NULL".
     */
    public static final int TV_TYPE_INVALID = -1;
    public static final int TV_TYPE_THIRD   = 0;
    public static final int TV_TYPE_WASU    = 1;
    public static final int TV_TYPE_CNTV    = 2;
    public static final int TV_TYPE_CIBN    = 3;

    /**
     * Values returned by getLetvVoice, chosen by isLeleVoice.
     */
    public final static int VOICE_TYPE_LELE = 1;
    public final static int VOICE_TYPE_YUZHISHENG = 2;

    /**
     * Zone codes from getLetvZone; ZONE_CN is also its fallback for unknown or missing zones.
     */
    public static final int ZONE_CN = 0;
    public static final int ZONE_HK = 1;
    public static final int ZONE_TW = 2;
    public static final int ZONE_RU = 3;
    public static final int ZONE_KR = 4;
    public static final int ZONE_JP = 5;
    public static final int ZONE_US = 6;
    public static final int ZONE_EU = 7;

    /**
     * Results of getLetvMotionCamera; NO_CAMREA means no listed USB device matched.
     */
    private static final int NO_CAMREA = 0;
    private static final int NO1_CAMREA = 1;
    private static final int NO2_CAMREA = 2;
    private static final int NO3_CAMREA = 3;

    /**
     * Returns a fixed value whatever the hardware, so every platform switch below always takes its
     * PLATFORM_APQ8096 branch.
     */
    public static int getLetvPlatform()
    {
        return PLATFORM_APQ8096;
    }

    /**
     * Builds "TV/<model> (<swversion>; <package>)", e.g. model X4, version V1 and package com.a
     * give "TV/X4 (V1; com.a)". An empty or null model leaves just "TV/", but a null software
     * version is appended as the text "null".
     */
    public static String getLetvUA(Context context)
    {
        StringBuffer ua=new StringBuffer();
        String str="";
        ua.append("TV/");

        str=getLetvModel();
        if(str!=null && str.length()>0) {
            ua.append(str);
        }

        str=getLetvSwVersion();
        ua.append(" ("+str+"; ");

        str=context.getPackageName();;
        ua.append(str+")");

        return ua.toString();
    }

    //build device id from model, mac and sn
    public static String getID() {
        StringBuffer id=new StringBuffer();

        //read model
        String str = getLetvModel();
        if(str!=null && str.length()>0){
            id.append(str);
        }

        // The dashes are appended unconditionally so the three fields keep fixed positions; with
        // model M, mac aabbccddeeff and no sn the result is "M-aabbccddeeff-", and with nothing
        // found it is "--".
        id.append("-");

        //read mac
        str = getLetvMac();
        if(str!=null && str.length()>0){
            // getLetvMac already returns lower case, so this only matters for how the value is
            // joined.
            id.append(str.toLowerCase());
        }

        id.append("-");

        //read sn
        str = getLetvSn();
        if(str!=null && str.length()>0){
            id.append(str);
        }

        return id.toString();
    }

    /**
     * These getters each pass one key to getDevice, so their results have all whitespace removed
     * and are null when the native lookup returns null.
     */
    public static String getLetvSn()
    {
        return getDevice("sn");
    }

    public static String getLetvModel()
    {
        return getDevice("Model");
    }

    public static String getLetvHwVersion()
    {
        return getDevice("hwversion");
    }

    public static String getLetvReleaseVersion()
    {
        return getDevice("releaseversion");
    }

    public static String getLetvSwVersion()
    {
        return getDevice("swversion");
    }

    public static String getLetvUiVersion()
    {
        return getDevice("uiversion");
    }

    /**
     * Boolean getters treat any non-null value other than exactly "false" as true, so "0" or "no"
     * would read as true.
     */
    public static boolean isLetvDtmb()
    {
        return getBooleanDevice("DTMB");
    }

    public static boolean isLetv4K()
    {
        return getBooleanDevice("4k");
    }

    public static String getLetvDimensions()
    {
        return getDevice("Dimensions");
    }

    public static String getLetvDeviceKey()
    {
        return getDevice("devicekey");
    }

    public static String getLetvUiType() {
        return getDevice("uitype");
    }

    /**
     * Matching is exact and case-sensitive: "CNTV" gives TV_TYPE_CNTV, but "cntv" or any other
     * non-null text gives TV_TYPE_THIRD. "NULL".equals(str) runs first and simply returns false
     * for a null str, so the null case still reaches TV_TYPE_INVALID.
     */
    public static int getLetvCarrier() {
        String str=null;
        int carrier=TV_TYPE_INVALID;

        str=getDevice("carrier");
        if("CNTV".equals(str)){
            carrier=TV_TYPE_CNTV;
        } else if("WASU".equals(str)) {
            carrier=TV_TYPE_WASU;
        } else if("CIBN".equals(str)){
            carrier=TV_TYPE_CIBN;
        } else if("NULL".equals(str) || str==null){
            carrier=TV_TYPE_INVALID;
        } else{
            carrier=TV_TYPE_THIRD;
        }

        return carrier;
    }

    /**
     * Matching ignores case, e.g. "jp" gives ZONE_JP (5); "CN", an unknown code or a missing value
     * all keep the ZONE_CN default.
     */
    public static int getLetvZone()
    {
        int ret=ZONE_CN; // cn is default
        String str=null;

        str=getDevice("zone");
        // equalsIgnoreCase returns false for null, so a missing zone enters this block, matches no
        // branch and stays ZONE_CN.
        if(!"CN".equalsIgnoreCase(str))
        {
            if("HK".equalsIgnoreCase(str)){
                ret=ZONE_HK;
            } else if("TW".equalsIgnoreCase(str)){
                ret=ZONE_TW;
            } else if("RU".equalsIgnoreCase(str)){
                ret=ZONE_RU;
            } else if("KR".equalsIgnoreCase(str)){
                ret=ZONE_KR;
            } else if("JP".equalsIgnoreCase(str)){
                ret=ZONE_JP;
            } else if("US".equalsIgnoreCase(str)){
                ret=ZONE_US;
            } else if("EU".equalsIgnoreCase(str)){
                ret=ZONE_EU;
            }
        }

        return ret;
    }

    public static String getLetvMac()
    {
        // The "eth" value is expected colon-separated, e.g. "AA:BB:CC:DD:EE:FF" becomes
        // "aabbccddeeff"; groups beyond the sixth are ignored.
        String sMac = getDevice("eth");
        String sMac_s = null;

        if (sMac == null) {
            Log.e(TAG, "getLetvMac: eth error!");
            return null;
        }

        String[] macArray = sMac.split(":");
        // split never returns null, so only the length test can reject here; fewer than six groups
        // returns null.
        if (macArray == null || macArray.length < 6) {
            Log.e(TAG, "getLetvMac: mac is error or empty!");
            return null;
        }

        sMac_s = macArray[0] + macArray[1] + macArray[2] + macArray[3] + macArray[4] + macArray[5];
        sMac_s = sMac_s.toLowerCase();

        return sMac_s;
    }

    /**
     * Pads with zeros and keeps the last two hex digits: byte 0x0a gives "0a", and byte -128,
     * whose hex form is "ffffff80", gives "80".
     */
    private static String hexByte(byte b) {
        String s = "000000" + Integer.toHexString(b);
        return s.substring(s.length() - 2);
    }

    /**
     * Joins the language with a lower-cased country, e.g. en/US gives "en-us"; with no country it
     * is just "en".
     */
    public static final String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        if (country == null || country.length() == 0) {
            country = "";
        } else {
            country = "-" + country.toLowerCase();
        }
        return language + country;
    }

    /**
     * Builds an unencoded query string from the device getters. sn is left out when null or empty,
     * while the other values are appended even when null and then appear as the text "null".
     */
    public static String getGeneralParam() {
        String sn = getLetvSn();
        String version = getLetvSwVersion();
        String dispver = getLetvReleaseVersion();
        String model = getLetvModel();
        String uiver = getLetvUiVersion();
        String hwver = getLetvHwVersion();
        String mac = getLetvMac();
        String language = getLanguage();
        String region = "CN";

        // a 24 character software version carries the region at offset 6..8
        if (version != null && version.length() == 24) {
            // Any other length, or a null version, keeps the "CN" default.
            region = version.substring(6, 8);
        }

        StringBuilder param = new StringBuilder();
        if (sn != null && !sn.equals("")) {
            param.append("sn=").append(sn).append("&");
        }
        param.append("version=").append(version)
                .append("&versionName=").append(dispver)
                .append("&model=").append(model)
                .append("&ui=").append(uiver)
                .append("&hwVersion=").append(hwver)
                .append("&mac=").append(mac)
                .append("&region=").append(region)
                .append("&user-prefer-language=").append(language);

        return param.toString();
    }

    /**
     * The context is later used to bind the report service and to configure the tracker.
     */
    public LetvManager(Context ctx) {

        mContext = ctx;
    }

    /**
     * The start, stop and running checks for native log reporting are direct passthroughs with no
     * Java-side state.
     */
    public boolean startReportLog(){
        return _startReportLog();

    }

    public boolean isRunReportLog(){

        return _isRunReportLog();
    }

    /**
     * Parses "msgtype=<type>&<rest>": e.g. "msgtype=play&a=1&b=2" sends type "play", get part
     * "NULL" and post part "a=1&b=2" to the native reporter. Any malformed input returns false
     * without reporting.
     */
    public boolean onReportLog(String msg){
        boolean result = false;
        int length = "msgtype=".length();
        if (msg == null){
            Log.e(TAG, "letvmanager onReportLog msg is null!");
            return result;
        }

        String[] strarry = msg.split("&");
        // split drops trailing empty strings, so "msgtype=play&" yields one element and is
        // rejected here.
        if(strarry.length <= 1){
            Log.e(TAG, "msg arry is error length:" + strarry.length);
            return result;
        }

        // Exactly "msgtype=" has length equal to the prefix and is rejected, so a reported type is
        // never empty.
        if(strarry[0].length() <= length){
            Log.e(TAG, "not exist msgtype!");
            return result;
        }

        if (!strarry[0].substring(0,length).equals("msgtype=")){
            Log.e(TAG, "msgtype is empty!");
            return result;
        }

        String msgType = strarry[0].substring(length);

        // Skips the first segment and its '&', leaving the remaining segments joined with their
        // own separators.
        String postMsg = msg.substring(strarry[0].length() + 1);
        if(msgType == null || postMsg == null){
            Log.e(TAG, "msgtype or postMsg is null");
            return result;
        }
        result = _onReportLog(msgType, "NULL", postMsg);

        return result;
    }

    /**
     * The "tvremoterbtn" type also sends a summed key count through the service path before the
     * native report. The null check for postMsg comes after the parse, which handles null on its
     * own.
     */
    public boolean onReportLog(String msgType, String postMsg) {
        boolean result = false;

        if(msgType == null){
            Log.e(TAG, "letvmanager onReportLog msgType is null!");
            return result;
        }

        if (msgType.equals("tvremoterbtn")) {
            parseTvRemoterMsg(postMsg);
        }
        if(postMsg == null){
            postMsg = "NULL";
        }
        result = _onReportLog(msgType, "NULL", postMsg);

        return result;
    }

    /**
     * Removes all whitespace, splits on '&' and adds up every numeric value whose key is not
     * "type", e.g. "type=ir&up=3&down=2" sends 5. Input without '&' sends 0. The total goes to the
     * map overload with a null app id.
     */
    private void parseTvRemoterMsg(final String postMsg) {
        long numbers = 0;
        if (postMsg != null && postMsg.contains("&")) {
            String YKQ = postMsg.replaceAll("\\s*","");
            String[] group = YKQ.split("&");
            for (String tmp : group) {
                int index = tmp.indexOf("=");
                // Segments without '=' carry no key and are skipped.
                if (index < 0) {
                    continue;
                }
                String key = tmp.substring(0, index);
                if (!"type".equals(key)) {
                    String longStr = tmp.substring(index + 1);

                    // Values that do not parse as a long, including ones beyond its range, are
                    // skipped rather than failing the whole message.
                    if(isLongStr(longStr)){
                        numbers += Long.valueOf(longStr);
                    }
                }
            }
        }
        Map<String, String> extendMap = new HashMap<String, String>();
        extendMap.put("YKQ_Numbers_Key", (numbers + "" ));
        onReportLog(null, "TYPE_YKQ_NUMBERS", extendMap);
    }

    /**
     * True only when Long.valueOf accepts the text; empty text and null both throw
     * NumberFormatException and give false.
     */
    private boolean isLongStr(String str) {
        boolean isLong = false;
        try {
            Long.valueOf(str);
            isLong = true;
        } catch (NumberFormatException e) {
        }
        return isLong;
    }

    /**
     * Only msgType is required; a null get or post part is sent as the literal "NULL".
     */
    public boolean onReportLog(String msgType, String getMsg, String postMsg){
        boolean result = false;

        if(msgType == null){
            Log.e(TAG, "letvmanager onReportLog msgType is null!");
            return result;
        }
        if(getMsg == null){
            getMsg = "NULL";
        }

        if(postMsg == null){
            postMsg = "NULL";
        }

        result = _onReportLog(msgType, getMsg, postMsg);

        return result;
    }

   /**
    * Volatile because the connection callback writes it while retry threads read it.
    */
   private volatile IReportLogService mIReportLogService;
   /**
    * On the first call the intent is created and the service bound. Later calls reuse that intent
    * and treat the bind as successful. If the connection has not arrived yet, a thread waits 200
    * ms, counts one attempt and calls again. After 10 attempts, about two seconds, reports are
    * dropped until attempts is reset.
    */
   public void onReportLog(final String appID, final String type, final Map<String, String> data) {
       boolean isBind = true;
       
       if(this.reportIntent == null) {

           reportIntent = new Intent();
           reportIntent.setComponent(new ComponentName("com.stv.reportlog",
                   "com.stv.reportlog.service.ReportLogService"));
           // setClassName replaces the component set just above with the same package and class,
           // so both name one target.
           reportIntent.setClassName("com.stv.reportlog", "com.stv.reportlog.service.ReportLogService");

           isBind = mContext.bindService(reportIntent, mMyServiceConnection, Context.BIND_AUTO_CREATE);
       }
       
       try {
           // Once attempts reaches 10, calls return without reporting until onServiceConnected or
           // a successful report sets it back to 0.
           if (isBind && this.attempts < 10) {
               if (this.mIReportLogService == null) {
                   Log.e(TAG, "mIReportLogService is null , will try again！");
                   // retry shortly, the service connection may not be established yet
                   new Thread(new Runnable() {
                       @Override
                       public void run() {
                           try {
                               Thread.sleep(200);
                               attempts++;
                               onReportLog(appID, type, data);
                           } catch (InterruptedException e) {
                               Log.e(TAG, "",e);
                           }
                       }
                   }).start();
               } else {
                   // A successful path resets the counter so later reports get a fresh retry
                   // budget.
                   this.attempts = 0;
                   this.mIReportLogService.report(appID, type, data);
               }
               
           }
       } catch (Exception ex) {
           Log.e(TAG, "",ex);
       }

   }

    private Agnes mAgnes = null;
    /**
     * Obtains the tracker singleton lazily and configures context and logging only when both are
     * non-null; if getInstance returns null, the next call tries again.
     */
    private Agnes getAgnes() {
        if(null == mAgnes) {
            mAgnes = Agnes.getInstance();
            if ((null != mAgnes) && (null != mContext)) {
                mAgnes.setContext(mContext);
                mAgnes.getConfig().enableLog();
            }
        }
        return mAgnes;
    }

    /**
     * appStr and eventStr are required. For the app, the event and each property key, a string
     * matching an enum id is sent as that enum constant, and other strings are sent as raw text.
     * The event is created on the widget when createWidget returns one, otherwise directly on the
     * app.
     */
    public void reportEvent(String appStr, String widgetStr, String eventStr, HashMap<String, String> propsMap) {
        if(appStr != null && eventStr != null) {
             Agnes agnes = getAgnes();
             if (agnes == null) {
                 Log.e(TAG, "agnes is null.");
                 return;
             }

             App app = null;
             // If isExsited reports a match but no constant's id equals appStr, app stays null and
             // the method logs and returns.
             if(AppType.isExsited(appStr)){
                 for(AppType appType : AppType.values()){
                     if(TextUtils.equals(appStr, appType.getAppId())){
                         app = agnes.getApp(AppType.valueOf(appType+""));
                         break;
                     }
                 }
             } else {
                 app = agnes.getApp(appStr);
             }

             if (app == null) {
                 Log.e(TAG, "app is null.");
                 return;
             }

             Event mEvent = null;
             Widget widget = app.createWidget(widgetStr);
             if (widget != null) {
               if(EventType.isExsited(eventStr)){
                   for(EventType evtType : EventType.values()){
                      if(TextUtils.equals(eventStr, evtType.getEventId())){
                          mEvent = widget.createEvent(EventType.valueOf(evtType+""));
                          break;
                      }
                   }
               } else {
                  mEvent = widget.createEvent(eventStr);
               }
             } else {
                     if(EventType.isExsited(eventStr)) {
                         for (EventType evtType : EventType.values()) {
                             if (TextUtils.equals(eventStr, evtType.getEventId())) {
                                 mEvent = app.createEvent(EventType.valueOf(evtType + ""));
                                 break;
                             }
                         }
                     } else{
                         mEvent = app.createEvent(eventStr);
                     }
            }
             if (mEvent == null) {
                 Log.e(TAG, "event is null.");
                 return;
             }

             if(propsMap != null) {
                 Iterator<Map.Entry<String, String>> entryIterator = propsMap.entrySet().iterator();
                 while(entryIterator.hasNext()) {
                     Map.Entry<String, String> entry = entryIterator.next();
                     String key = entry.getKey();
                     String value = entry.getValue();
                  if(Key.isExsited(key)){
                      for(Key k : Key.values()){
                          if(TextUtils.equals(key, k.getKeyId())){
                              mEvent.addProp(Key.valueOf(k+""), value);
                              break;
                          }
                      }
                  } else {
                      mEvent.addProp(key, value);
                  }
                 }
             }

          // Device properties are added after the caller's properties, with the same names used by
          // getGeneralParam.
          mEvent.addProp("version", getLetvSwVersion());
          mEvent.addProp("versionName", getLetvReleaseVersion());
          mEvent.addProp("model", getLetvModel());
          mEvent.addProp("ui", getLetvUiVersion());
          mEvent.addProp("hwVersion", getLetvHwVersion());
          mEvent.addProp("mac", getLetvMac());
          // Unlike getGeneralParam, the region comes from the default locale's country, so it may
          // be empty.
          mEvent.addProp("region", Locale.getDefault().getCountry());
          mEvent.addProp("user-prefer-language", getLanguage());

             agnes.report(mEvent);

        } else {
            Log.e(TAG, "There are some params is null.");
        }
    }

    public boolean stopReportLog(){
        return _stopReportLog();
    }

    public static boolean setDevice(String Key, String Value) {
        return _setDevice(Key, Value);
    }

    /**
     * Returns the 32 lowercase hex digits of an MD5 over a fixed prefix, the date as
     * year:month:day, the package name and a fixed suffix. When the flag is true the date is moved
     * back one day. It returns "" when MD5 or UTF-8 is unavailable.
     */
    private static String getSecretKey(String pkg, boolean today) {
        byte[] digest;
        String key="";

        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            if(today)
            {
                c.add(Calendar.DATE, -1);
            }

            StringBuilder sb = new StringBuilder();

            sb.append("sinstall").append(DateFormat.format("yyyy:MM:dd", c)).append(pkg).append("key&end");
            MessageDigest md =  MessageDigest.getInstance("MD5");
            md.update(sb.toString().getBytes("UTF-8"));
            digest = md.digest();

            if (digest == null) {
                return "";
            }

            final StringBuilder s = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Bytes below 0x10 get a leading zero so each byte yields two digits, e.g. 0x0a
                // gives "0a".
                if ((b & 0xFF) < 0x10) {
                    s.append("0");
                }
                s.append(Integer.toHexString((b & 0xFF)));
            }
            key = s.toString();
        } catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
        }

        return key;
    }

    /**
     * Each line of the config file is Base64-decoded and read as UTF-16BE text, then compared
     * exactly with pkg. A missing file or any exception gives false.
     */
    private static boolean isValidPkg(String pkg) {
        boolean isValid = false;
        try {
            String encoding="UTF-8";
            File file = new File("/system/etc/installpkg.conf");
            if (file.isFile() && file.exists()) {
                 InputStreamReader read = new InputStreamReader(new FileInputStream(file), encoding);
                 BufferedReader bufferedReader = new BufferedReader(read);
                 String lineTxt = null;
                 while ((lineTxt = bufferedReader.readLine()) != null) {
                     String tmp=new String(android.util.Base64.decode(lineTxt, android.util.Base64.DEFAULT), "UTF-16BE");
                     if (tmp.equals(pkg)) {
                         isValid = true;
                         break;
                     }
                 }
                 read.close();
            } else {
                 Log.e(TAG, "isValid conf file not found");
            }

        } catch (Exception e) {
            Log.e(TAG, "isValid read file exception!");
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * A name starting with the ten-character prefix has it stripped and sets the date flag. If the
     * rest is a listed package, a date-based digest is returned instead of a device value.
     * Otherwise the native value has all whitespace removed, e.g. " 55 inch\n" becomes "55inch".
     * Each call reads the package file first.
     */
    public static String getDevice(String name) {
        String tmp;
        boolean today=false;
        if (name != null) {
            // matches must cover the whole name; the prefix is ten characters, so substring(10)
            // removes exactly it.
            if (name.matches("bc4222533c.*"))
            {
               name = name.substring(10);
               today=true;
            }
            if (isValidPkg(name)) {
                return getSecretKey(name, today);
            }
        }
        tmp=_getDevice(name);
        if (tmp != null) {
            tmp = tmp.replaceAll("\\s*", "");
        }

        return tmp;
    }

    /**
     * Stores the literal "true" or "false", which getBooleanDevice reads back, but this writes
     * through _setDevice directly and skips the package check done on reads.
     */
    public static boolean setBooleanDevice(String name, boolean bVal) { 
        String tmp;
        if (bVal == false) {
            tmp = "false";
        } else {
            tmp = "true";
        }
        return _setDevice(name, tmp);
    }

    public static boolean getBooleanDevice(String name) {
        String str = getDevice(name);
        if (str != null && !str.equals("false")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Input methods forward to the native layer and return its success flag; wheel up passes 1 and
     * wheel down passes -1.
     */
    public boolean mouseMove(int x, int y)
    {
        return _mouseMove(x, y);
    }

    public boolean mouseMoveTimes(int x, int y, int times)
    {
        return _mouseMoveTimes(x, y, times);
    }


    public boolean mouseWheelUp()
    {
        return _mouseWheel(1);
    }

    public boolean mouseWheelDown()
    {
        return _mouseWheel(-1);
    }

    public boolean mouseLeftClick()
    {
        return _mouseLeftClick();
    }

    public boolean mouseRightClick()
    {
        return _mouseRightClick();
    }

    public boolean mouseMiddleClick()
    {
        return _mouseMiddleClick();
    }

    public boolean keyInput(int kVal)
    {
        return _keyInput(kVal);
    }

    public boolean installMisc(String misc)
    {
        return _installMisc(misc);
    }

    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Emits two upper-case digits per byte, e.g. {0x0f, (byte) 0xa0} gives "0FA0"; an empty array
     * gives "".
     */
    public static String toHexString(byte[] b) {

            StringBuilder sb = new StringBuilder(b.length * 2);
            for (int i = 0; i < b.length; i++) {
               sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
               sb.append(HEX_DIGITS[b[i] & 0x0f]);
            }
            return sb.toString();
    }

    /**
     * Hashes the bytes in the platform default charset and returns upper-case hex, unlike
     * getSecretKey's lower-case form; returns "" if MD5 is unavailable.
     */
    public static String md5(String s) {

            try {
                 MessageDigest md5 = MessageDigest.getInstance("MD5");

                 md5.update(s.getBytes());

                 byte[] messageDigest = md5.digest();

                 return toHexString(messageDigest);
            } catch (NoSuchAlgorithmException e) {
                 e.printStackTrace();
            }
            return "";
    }

    /**
     * Flag values for the domain readers: DEFAULT_DOMAIN_GET reads the bundled file, and any other
     * value reads the content provider.
     */
    public static final int DEFAULT_DOMAIN_GET = 0;

    public static final int DOMAIN_GET = 1;

    public static final String DOMAIN_SAVE_PATH_DEFAULT = "system/etc/domain_default";

    public static final Uri URI_GET_NEW_DOMAIN = Uri.parse("content://com.stv.activation.getdomain");

    /**
     * Flag 0 reads the whole file as UTF-8 text; other flags copy all bytes from the provider URI
     * and decode them with the default charset. Any failure is logged and gives null.
     */
    private static String readDomainList(Context context, int flg) {
        String fileContent = null;

        if (DEFAULT_DOMAIN_GET == flg) {
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader reader = null;
            try {

                File file = new File(DOMAIN_SAVE_PATH_DEFAULT);
                inputStream = new FileInputStream(file);
                inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                reader = new BufferedReader(inputStreamReader);
                StringBuffer sb = new StringBuffer();
                char[] buffer = new char[1024];
                int len = 0;
                while ((len = reader.read(buffer, 0, buffer.length)) != -1) {
                    sb.append(buffer, 0, len);
                }
                fileContent = sb.toString();
            } catch (Exception e) {
                Log.e(TAG, "readDomainList flg: " + flg + " erro " + (e != null ? e.toString() : "e ==null"));
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "readDomainList finally erro" + (e != null ? e.toString() : "e ==null"));
                }
            }

        } else {
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                // If the provider yields a null stream, the read below throws, which is caught and
                // leaves the result null.
                inputStream = context.getContentResolver().openInputStream(URI_GET_NEW_DOMAIN);
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                // ByteArrayOutputStream.close has no effect, so reading its bytes after closing
                // still works.
                fileContent = new String(byteArrayOutputStream.toByteArray());
            } catch (Exception e) {
                Log.e(TAG, "get new domainJson erro : " + (e != null ? e.toString() : "e ==null"));
            }
        }
        return fileContent;
    }

    /**
     * For flag 0 the file is one JSON object and the label is a key, with optString giving "" when
     * it is absent. Otherwise the provider JSON must hold data.groups or data.regions, and the
     * first entry whose "label" equals lable supplies "domain". Missing structure throws, is
     * caught and gives null.
     */
    private static String getDomain(Context context, int flg, String lable) {
        String domain = null;
        Log.i(TAG, "domain get flg : " + flg + " label : " + lable);
        try {
            if (DEFAULT_DOMAIN_GET == flg) {
                String domainRead = readDomainList(context, DEFAULT_DOMAIN_GET);
                if (domainRead != null) {
                    final JSONObject jsonObject = new JSONObject(domainRead);
                    domain = jsonObject.optString(lable);
                } else
                    Log.i(TAG, "0-- domain get flg : " + flg + " domainRead is null");
            } else
            //target macs have a high priority
            {
                String domainRead = readDomainList(context, DOMAIN_GET);
                if (domainRead != null) {
                    JSONObject jsonObject = new JSONObject(domainRead);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray groups = data.getJSONArray("groups");
                    // An empty groups list makes the lookup use the regions list instead.
                    if (groups.length() <= 0) {
                        groups = data.getJSONArray("regions");
                        Log.i(TAG, "groups is empty , mac doesn't exist ");
                    }
                    for (int i = 0; i < groups.length(); i++) {
                        JSONObject child = groups.getJSONObject(i);
                        if (lable.equals(child.optString("label"))) {
                            domain = child.optString("domain");
                            break;
                        }
                    }
                } else
                    Log.i(TAG, "1-- domain get flg : " + flg + " domainRead is null");
            }

        } catch (Exception e) {
            Log.e(TAG, "exception = " + (e != null ? e.toString() : "e ==null"));
        }
        return domain;
    }

    /**
     * The provider result wins, and the file is used only when it is null or empty. With both
     * missing the result is "" when the file reads but lacks the key, or null when the file cannot
     * be read.
     */
    public static String getDomain(Context context, String lable) {
        String domain = getDomain(context, DOMAIN_GET, lable);
        if (domain == null || domain.equals("")) {
            Log.i(TAG, " getDomain lable : " + lable + " ,domain is null");
            domain = getDomain(context, DEFAULT_DOMAIN_GET, lable);
        }
        Log.i(TAG, " getDomain lable : " + lable + " ,domain :  " + domain);
        return domain;
    }

    public static String getSaleArea(Context context) {
        String saleArea = null;

        // Returns the raw whitespace-stripped zone text, unlike the mapped integer from
        // getLetvZone.
        saleArea = getDevice("zone");
        return saleArea;
    }

    /**
     * Four platforms are fixed true; 6A938, APQ8094 and S905 depend on finding a decoder for
     * either E-AC-3 type; others are false. With getLetvPlatform fixed at APQ8096, this currently
     * returns true.
     */
    public static boolean isSupportDolby(){
        boolean isEntended = false;
        final int platform = getLetvPlatform();
        switch (platform){
            case PLATFORM_APQ8064:
                isEntended = true;
                break;
            case PLATFORM_6A918:
                isEntended = true;
                break;
            case PLATFORM_6A928:
                isEntended = true;
                break;
            case PLATFORM_6A938:
                // True when at least one of the two decoders exists.
                if (!(selectCodec("audio/eac3") == null && selectCodec("audio/eac3-joc") == null)) {
                    isEntended = true;
                } else{
                    isEntended = false;
                }
                break;
            case PLATFORM_APQ8094:
                if (!(selectCodec("audio/eac3") == null && selectCodec("audio/eac3-joc") == null)) {
                    isEntended = true;
                } else{
                    isEntended = false;
                }
                break;
            case PLATFORM_APQ8096:
                isEntended = true;
                break;
            case PLATFORM_S905:
                if (!(selectCodec("audio/eac3") == null && selectCodec("audio/eac3-joc") == null)) {
                    isEntended = true;
                } else{
                    isEntended = false;
                }
                break;
            default:
                isEntended = false;
                break;
        }
        return isEntended;
    }

    /**
     * Same rules as isSupportDolby with the DTS types; there is no default case, so unlisted
     * platforms keep false.
     */
    public static boolean isSupportDts(){
        boolean isEntended = false; 
        final int platform = getLetvPlatform();
        
        switch (platform){
            case PLATFORM_APQ8064:
                isEntended = true;
                break;
            case PLATFORM_6A918:
                isEntended = true;
                break;
            case PLATFORM_6A928:
                isEntended = true;
                break;
            case PLATFORM_6A938:
                if(!(selectCodec("audio/dts") == null && selectCodec("audio/vnd.dts") == null)){
                    isEntended = true;
                }else{
                    isEntended = false;
                }
                break;
            case PLATFORM_APQ8094:
                if(!(selectCodec("audio/dts") == null && selectCodec("audio/vnd.dts") == null)){
                    isEntended = true;
                }else{
                    isEntended = false;
                }
                break;
            case PLATFORM_APQ8096:
                isEntended = true;
                break;
            case PLATFORM_S905:
                if(!(selectCodec("audio/dts") == null && selectCodec("audio/vnd.dts") == null)){
                    isEntended = true;
                }else{
                    isEntended = false;
                }
                break;
            }
        return isEntended;
    }
    /**
     * Returns the first decoder, skipping encoders, that lists the MIME type under a
     * case-insensitive match, or null when none does.
     */
    private static MediaCodecInfo selectCodec(String mimeType) {
        int numCodecs = android.media.MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            android.media.MediaCodecInfo codecInfo = android.media.MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    public static boolean isSupportFarSpeak() {
        // A missing property reads as 0, so only an explicit 1 enables it.
        return SystemProperties.getInt("ro.letv.farspeak", 0) == 1;
    }

    public static int getLetvVoice(Context context) {
        // Returns VOICE_TYPE_LELE when isLeleVoice holds and VOICE_TYPE_YUZHISHENG otherwise.
        int voiceType = VOICE_TYPE_LELE;
        if(isLeleVoice()) {
            voiceType = VOICE_TYPE_LELE;
        } else {
            voiceType = VOICE_TYPE_YUZHISHENG;
        }
        return voiceType;
    }

    /**
        * 判断芯片是否支持乐视语音
        */
    private static boolean isLeleVoice() {
        // A null ui type always gives false. S905 accepts any ui type; 6A918, APQ8064, 6A938 and
        // APQ8096 need "full"; 6A928 needs "in". With the fixed platform, the result depends only
        // on uitype being "full".
        boolean ret = false;
        final int platform = getLetvPlatform();
        String uiType = getLetvUiType();
        if(uiType != null){
            if((platform == PLATFORM_6A918 || platform == PLATFORM_APQ8064) && uiType.equals("full")){
                ret = true;
            } else if((platform == PLATFORM_6A938 || platform == PLATFORM_APQ8096) && uiType.equals("full")){
                ret = true;
            } else if( platform == PLATFORM_S905 ){
                ret = true;
            } else if(platform == PLATFORM_6A928 && uiType.equals("in")) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Requires a TV product type; among the listed platforms only 6A801, S905 and S812 get false.
     */
    public static boolean isSupportMotionSensor() {
        boolean isSupport = false;
        final int platform = getLetvPlatform();
        if(isTV()) {
            switch (platform) {
                case PLATFORM_APQ8094:
                    isSupport = true;
                    break;
                case PLATFORM_APQ8064:
                    isSupport = true;
                    break;
                case PLATFORM_6A918:
                    isSupport = true;
                    break;
                case PLATFORM_6A928:
                    isSupport = true;
                    break;
                case PLATFORM_6A938:
                    isSupport = true;
                    break;
                case PLATFORM_APQ8096:
                    isSupport = true;
                    break;
            }
        }
        return isSupport;
    }

    /**
     * Scans attached USB devices and stops at the first that matches one of three vendor and
     * product id groups on an allowed platform. The first group counts only on APQ8064, 6A918 or
     * 6A928, and the other two groups count on any platform except 6A801. With several matching
     * devices, the HashMap order decides which wins.
     */
    public static int getLetvMotionCamera(Context context) {
        int cameraId = NO_CAMREA;
        if (isTV()) {
            int platform = getLetvPlatform();
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            // Without a USB service, no camera is reported.
            if (usbManager == null){
                return cameraId;
            }

            final HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            final Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            while (deviceIterator.hasNext()) {
                UsbDevice child = deviceIterator.next();
                final int vendorId = child.getVendorId();
                final int productId = child.getProductId();
                if (vendorId == 7463 && (productId == 1536 || productId == 1537 || productId == 4688)) {
                    // On other platforms this device is passed over and the scan continues with
                    // the next one.
                    if(platform == PLATFORM_APQ8064 || platform == PLATFORM_6A918 || platform == PLATFORM_6A928) {
                        cameraId = NO1_CAMREA;
                        break;
                    }
                } else if (vendorId == 4429 && (productId == 34185 || productId == 35840)) {
                    if (platform != PLATFORM_6A801) {
                        cameraId = NO2_CAMREA;
                        break;
                    }
                } else if (vendorId == 11205 && (productId == 1027 || productId == 1281)) {
                    if (platform != PLATFORM_6A801) {
                        cameraId = NO3_CAMREA;
                        break;
                    }
                }
            }
        }
        return cameraId;
    }

    public static boolean isSupportEyeProtection() {
        final int platform = getLetvPlatform();
        // Any TV product type qualifies except on 6A801.
        if (isTV() && platform != PLATFORM_6A801) {
            return true;
        }
        return false;
    }

    public static final String ACTION_PICTURE_MODE_SET = "com.letv.action.picture_mode_set";
    /**
     * Sends the mode as the "mode" extra; what each value means is left to the receiver.
     */
    public static void setEyeProtectionMode(Context context,int pictrueMode){
        Intent intent = new Intent(ACTION_PICTURE_MODE_SET);
        intent.putExtra("mode", pictrueMode);
        context.sendBroadcast(intent);
    }

    public static boolean isTV() {
        // Missing property defaults to "", which is false; "tv" in any case counts as TV.
        String prop = SystemProperties.get("ro.product.type", "");
        return "TV".equals(prop.toUpperCase(Locale.getDefault()));
     }

    /**
     * Implemented in the native library; only the device get and set natives are static, and the
     * rest work per instance.
     */
    private static native String _getDevice(String Key);

    private final native boolean _installMisc(String misc);

    private final native boolean _mouseMove(int x, int y);

    private final native boolean _mouseMoveTimes(int x, int y, int times);

    private final native boolean _mouseWheel(int direction);

    private final native boolean _mouseLeftClick();

    private final native boolean _mouseRightClick();

    private final native boolean _mouseMiddleClick();

    private final native boolean _keyInput(int kCode);

    private final native boolean _startReportLog();

    private final native boolean _isRunReportLog();

    private final native boolean _onReportLog(String msgType, String getMsg, String postMsg);

    private final native boolean _stopReportLog();

    private static native boolean _setDevice(String Key, String Value);

    static {
            // Runs at class initialisation; if the library cannot be loaded, the error fails
            // initialisation and the class cannot be used.
            System.loadLibrary("letvmanager_jni");
    }

    /**
     * Used by the service binding and the tracker setup.
     */
    private final Context mContext;

    /**
     * Besides the bind target, a non-null value marks that binding has already been tried, so
     * later reports skip bindService.
     */
    private Intent reportIntent;
    /**
     * Counts retry rounds while the service is not connected; reset on connection or a successful
     * report.
     */
    private volatile int attempts;

    /**
     * Holds the connection state read by the map onReportLog. A new connection installs the
     * interface and clears the retry count. A disconnect clears the interface, so later reports
     * retry until Android reconnects the still-bound service.
     */
    private final class MyServiceConnection implements ServiceConnection {

        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            mIReportLogService = IReportLogService.Stub.asInterface(iBinder);
            attempts = 0;
        }

        public void onServiceDisconnected(ComponentName componentName) {
            mIReportLogService = null;
        }
    }

    /**
     * One connection object per manager, passed to bindService on the first map report.
     */
    private MyServiceConnection mMyServiceConnection = new MyServiceConnection();
}
