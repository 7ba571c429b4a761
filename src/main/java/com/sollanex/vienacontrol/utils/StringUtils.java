/*
 * Holds shared constants, namely a port number, status and action tag strings and a numeric value.
 * It also has two small helpers, one for checking empty text and one for hiding the soft keyboard.
 */
package com.sollanex.vienacontrol.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class StringUtils {

    /**
     * 502 is the standard Modbus TCP port, which matches the request frames built in ByteCommand.
     */
    public static int PORT = 502;
    public static boolean strIsNull(String str){

       // Returns true only for null or zero-length text; a string of spaces such as " " returns
       // false.
       return str == null ||str.length()<1||str.equals("");
    }

    public static final String CONNECT_OK = "connect_ok";
    public static final String CONNECT_FAILED = "connect_failed";
    public static final String SEND_OK = "send_ok";
    public static final String SEND_FAILED= "send_failed";
    public static final String CLOSE_OK = "close_ok";
    public static final String CLOSE_FAILED = "close_failed";
    public static final String CLOSE_OK_TO_SHOW = "close_ok_to_show";
    public static final String DISCONNECT= "disconnect";
    public static final String SEND_DATA = "send_data";
    public static final String READ_DATA = "read_data";
    public static final String REFRESH_DATA = "refresh_data";
    public static final String ALARM_REFRESH_DATA = "alarm_refresh_data";
    public static final String SETTING_DATA = "setting_data";
    public static final String SETTING_SHOW_DATA = "setting_show_data";
    public static final String REFRESH_SELF_BTN = "refresh_self_btn";
    public static final String REFRESH_BTN = "refresh_btn";

    public static final int VALUE_TEM = 5;



    public static void closeInputMethod(Activity activity, View view){

        // Any failure, such as a null view or a missing input service, is swallowed, so the call
        // then silently does nothing.
        try{
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
        }

    }

}
