/*
 * Static helpers for the Android plugin. They read the debug flag, manifest meta-data, assets and
 * orientation from a Context or Activity, and rename keys in JSON arrays. They also handle small
 * string, number and folder tasks, show a message dialog, post key events to a URL, and build a
 * persistent guest id. Several helpers catch their exceptions and return a default such as false,
 * 0, "" or null. keyEventUrl is shared static state that must be set before logKeyEvent sends
 * anything, and getGuestId stores its result in shared preferences.
 */
package com.quanetra.plugin.oceansdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.widget.TextView;

import com.quanetra.plugin.utils.DeviceUtil;
import com.quanetra.plugin.utils.HttpUtil;
import com.quanetra.plugin.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OUtil {

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags; any exception, such as one from a
     * null context, yields false.
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }
    /**
     * One key mapping for modifyJSArray: keyBefore is read, keyAfter is written, fallbackValue is
     * used when the key is absent, and isInt makes the value go through Integer.parseInt.
     */
    public static class replaceKeyInfo {
        public replaceKeyInfo(String before, String after, String fallbackValue, boolean isInt) {
            this.keyBefore = before;
            this.keyAfter = after;
            this.fallbackValue = fallbackValue;
            this.isInt = isInt;
        }
        public String keyBefore;
        public String keyAfter;
        public String fallbackValue;
        public boolean isInt;
    }

    /**
     * Builds a new array in which each object keeps only the renamed keys. For example,
     * ("id","product_id","0",true) turns [{"id":"7"}] into [{"product_id":7}]. An element that is
     * not an object, or whose int value does not parse, is dropped.
     */
    public static JSONArray modifyJSArray(JSONArray someArray, replaceKeyInfo[] replaces) {
        JSONArray newArray = new JSONArray();
        // A null input, including one passed by the String overload after a parse error, gives an
        // empty array rather than null.
        if(someArray == null) {
            OLog.w("modifyJSArray JSONArray null");
            return newArray;
        }
        OLog.w("modifyJSArray JSONArray" + someArray.toString());
        for(int i = 0; i < someArray.length(); i ++){
            JSONObject newObject = new JSONObject();
            try {
                JSONObject oneOb = someArray.getJSONObject(i);
                if(oneOb != null) {
                    for(replaceKeyInfo rk : replaces) {
                        String keyBefore = rk.keyBefore;
                        String keyAfter = rk.keyAfter;
                        boolean isInt = rk.isInt;
                        // A null fallback becomes "". A missing int key then makes parseInt fail
                        // and drops the whole element, while a missing string key yields an empty
                        // value.
                        String fallbackValue = rk.fallbackValue == null ? "" : rk.fallbackValue;
                        String value = oneOb.optString(keyBefore, fallbackValue);
                        if(isInt) {
                            newObject.put(keyAfter, Integer.parseInt(value));
                        }else {
                            newObject.put(keyAfter, value);
                        }
                    }

                    // Added only after every mapping succeeded, so a failure on any key leaves no
                    // partial object in the result.
                    newArray.put(newObject);
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return newArray;
    }

    
    /**
     * Unparsable text leaves array null, so the result is the empty array "[]".
     */
    public static String modifyJSArray(String someArray, replaceKeyInfo[] replaces) {
        OLog.w("modifyJSArray String" + someArray);
        JSONArray array = null;
        try {
            array = new JSONArray(someArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return modifyJSArray(array, replaces).toString();
    }

    
    /**
     * Returns 0 for null or non-numeric text, so a real 0 cannot be told apart from a failed
     * parse.
     */
    public static int getIntFromString(String s) {
        int id = 0;
        try {
            id = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return id;
    }

	
	/**
	 * Joins lines without their line breaks, so "a\nb" reads as "ab", and logs each line. Any
	 * failure, including a missing asset, returns "".
	 */
	public static String getFromAssets(Context context, String fileName)
	{
        try
        {
            InputStreamReader inputReader = new InputStreamReader( 
                                                    context.getResources().getAssets().open(fileName) );
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while((line = bufReader.readLine()) != null) {
            	OLog.i("ReadText:" + line);
                Result += line;
            }
            bufReader.close();
	        return Result;
        }
        catch(Exception e)
        { 
            e.printStackTrace();   
        }
        return "";
    }


  
	
	public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
	
	/**
	 * A null compar matches nothing, because i.equals(null) is false.
	 */
	public static boolean arrayContainsStr(String[] array, String compar) {
	    if(array.length > 0) {
	        for(String i : array) {
	            if(i.equals(compar)) {
	                return true;
	            }
	        }
	    }
	    return false;
	}
	
	
	
	
	/**
	 * Builds and shows the dialog at once, so context must be able to host a window, such as an
	 * Activity, and the call must run on the UI thread.
	 */
	@SuppressWarnings("deprecation")
    public static void showDialog(String mes, Context context) {  
	    AlertDialog.Builder builder = new Builder(context);  
	    builder.setTitle("提示");  
	    TextView tv = new TextView(context);
        tv.setText(mes);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(18);
	    builder.setView(tv);  
	    builder.setCancelable(true);  
	    builder.setNegativeButton("确定", new OnClickListener() {  
	        @Override
	        public void onClick(DialogInterface dialog, int which) { 
	            dialog.dismiss();  
	        }  
	    });  
	     
	    AlertDialog dialog = builder.create();  
	    dialog.show();  
	}
	
	/**
	 * Every element, the last included, is followed by a semicolon: {"a","b"} gives "a;b;".
	 */
	public static String outArrayElements(String[] args) {
        if (args.length == 0) {
            return "";
        }
        String temp = "";
        for (int i = 0; i < args.length; i++) {
            temp += args[i] + ";";
        }
        return temp;
    }
	
	
	/**
	 * Acts only when external storage is mounted and clearPath is an existing directory. It
	 * deletes the plain files directly inside it and leaves subfolders and their contents alone.
	 */
	public static void clearFolder(String clearPath) {
	    
	    OLog.i("clearPath:" + clearPath);

        boolean sdCardExist = Environment.getExternalStorageState()   
                            .equals(Environment.MEDIA_MOUNTED);   
        if(sdCardExist)   
        {   
            OLog.i("clear Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)");
        
            File file=new File(clearPath);
            OLog.i("file.exists():" + file.exists() + "file.isDirectory():" + file.isDirectory());
            if(file.exists()&&file.isDirectory())
            {
                OLog.w("clear file.exists()&&file.isDirectory()");
                if(file.list().length>0)
                {
                    OLog.w("clear file.list().length>0");
                    String[] tempList = file.list();
                    for(int i = 0; i <tempList.length; i++)
                    {
                        // Child paths are built by plain concatenation, so clearPath needs a
                        // trailing separator, as in "/sdcard/x/", for them to name entries inside
                        // the folder.
                        File singleFile = new File(clearPath + tempList[i]);
                        if(singleFile.isFile())
                        {
                            OLog.w("clear singleFile.isFile()");
                            singleFile.delete();
                        }
                    }
                }
            }
        }
    }
	
	/**
	 * The "0.00" pattern keeps exactly two decimals, so 3.14159f gives "3.14" and 2f gives "2.00";
	 * the default locale decides the decimal separator.
	 */
	public static String floatToString(float f) {
        DecimalFormat formatter = new DecimalFormat();
        formatter.applyPattern("0.00");
        return formatter.format(f);
    }


	/**
	 * Does nothing for an empty event or an unset keyEventUrl. Otherwise it takes the device
	 * identifier info, copies channel_id and platform from addition when given, and adds Event. It
	 * then posts the JSON on a new thread, so the caller does not wait and the post's result is
	 * ignored.
	 */
	public static void logKeyEvent(Context context, String keyEvent, OData.BaseData addition) {
	    if(keyEvent == null || keyEvent.isEmpty()) {
	        return;
	    }
	    if(keyEventUrl != null && !keyEventUrl.isEmpty()) {
	        OData.BaseData infos = DeviceUtil.getIdentifierInfo(context, true);
	        if(addition != null) {
	            ArrayList<String> keyList = new ArrayList<String>(Arrays.asList("channel_id", "platform"));
	            for(String key : keyList) {
	                infos.SetData(key, addition.GetData(key));
	            }
	        }

	        infos.SetData("Event", keyEvent);

	        // Serialised before the thread starts, so later changes to infos or addition do not
	        // alter what is posted.
	        final String info = infos.DataToString();
	        OLog.i("logKeyEvent : " + info);
	        new Thread() {
	            public void run() {
	                HttpUtil.jsonHttpPost(keyEventUrl, info);
	            }
	        }.start();
	    }
    }
	/**
	 * Target URL for logKeyEvent; while it is null or empty, key events are dropped without
	 * sending.
	 */
	public static String keyEventUrl;
	protected static final String PREF_GUEST_ID = "pref_guest_id";
	
	/**
	 * Expects _in_data to be a serialised BaseData that holds the URL under the key extra.
	 */
	public void openURL(Context context, String _in_data) {
	    OData.BaseData data = new OData.BaseData();
        data.StringToData( _in_data);
        OLog.i("_in_data:" + _in_data);
        String s = data.GetData("extra");
        Uri uri = Uri.parse(s);
        OLog.i("url:" + uri.toString());
        //用浏览器打开指定URL
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        //指定浏览器打开
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");  
        // Without the stock browser, the device's own choice of browser opens it.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            intent.setComponent(null);
        }
        context.startActivity(intent);
    }

    /**
     * context must be an Activity. The method finishes it and then starts the Intent that launched
     * it, so a fresh instance of the same screen opens.
     */
    public void restartActivity(Context context) {
        Activity a = (Activity)context;
        Intent intent = a.getIntent();
        a.finish();
        context.startActivity(intent);
    }
    
    /**
     * Reads application-level meta-data from the manifest; a null name or an unknown package gives
     * null.
     */
    public static String readMetaDataFromApplication(Activity activity, String name) {
        if(name == null) {
            return null;
        }
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString(name); 
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Looks only at the current activity's own manifest entry, so a key declared only at
     * application level is not found here.
     */
    public static String readMetaDataFromActivity(Activity activity, String name) {
        if(name == null) {
            return null;
        }
        try {
            ActivityInfo ai = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            return ai.metaData.getString(name); 
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Returns the stored id if there is one. Otherwise it joins IMEI and Android ID as
     * "imei-androidId" and falls back to a random UUID when both are empty. For example, IMEI
     * "123" with no Android ID gives "123", while no IMEI with Android ID "abc" gives "-abc". The
     * chosen id is saved on every call, so later calls return the same value.
     */
    public static String getGuestId(Activity activity){
        SharedPreferencesUtil util = new SharedPreferencesUtil(activity);
        String guest_id = util.read(PREF_GUEST_ID);
        if(guest_id == null || guest_id.isEmpty()) {
            String imei = DeviceUtil.getIMEI(activity);
            imei = imei == null ? "" : imei;
            String androidId = DeviceUtil.getAndroidID(activity);
            OLog.e("ANDROID_ID:" + androidId);
            androidId = androidId == null ? "" : androidId;
            // This particular Android ID value is treated as missing, so it never becomes part of
            // the id.
            if("9774d56d682e549c".equals(androidId)) {
                androidId = "";
            }
            guest_id = imei;
            if(! androidId.isEmpty()) {
                guest_id += "-" + androidId;
            }
            
            if(guest_id.isEmpty()) {
                guest_id = UUID.randomUUID().toString();
            }
        }
        util.save(PREF_GUEST_ID, guest_id);
        return guest_id;
    }

    
}
