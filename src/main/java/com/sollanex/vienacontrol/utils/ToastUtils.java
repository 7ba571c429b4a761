/*
 * Shows messages in three forms: plain toasts, a result dialog closed by its confirm button or an
 * outside touch, and a popup built from the dialog_tem layout. That popup appears either as a
 * dialog or as a custom toast placed near the top of the screen. Each call inflates a fresh view,
 * so no state is shared between calls.
 */
package com.sollanex.vienacontrol.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sollanex.vienacontrol.R;

public class ToastUtils {

    public static void showToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showResultDialog(Context context, final String msg) {
        final Dialog dialog = new Dialog(context, R.style.theme_dialog);
        // The view is inflated with no parent, so size attributes on the layout root are ignored
        // and the dialog theme decides the size.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_show, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_show_data);
        TextView yesTv = (TextView) view.findViewById(R.id.tv_yes);
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    dialog.dismiss();
            }
        });

        tv.setText(msg);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        dialog.show();

    }

    public static void showTemDialog(Context context, String tem){
        final Dialog dialog = new Dialog(context, R.style.tem_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tem, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_tem_show);
        tv.setText(tem);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        // Window attributes change after setContentView and before show(); gravity TOP makes p.y
        // an offset down from the top edge.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p= window.getAttributes();
        // Sizes come from the display. On a 1920x1080 screen the popup sits 259 px down and is 576
        // px wide, and its height is also based on width, at 192 px.
        p.y = (int)(d.getHeight()*0.24);
        p.width = (int)(d.getWidth()*0.3);
        p.height = (int)(d.getWidth()*0.1);
        p.alpha = 1.0f;
        window.setAttributes(p);
        dialog.show();

    }

    public static void showTemToast(Context context, String tem){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        Toast toast =new Toast(context);
        // The offset is 24% of the screen height, the same as the dialog form, for example 259 px
        // at a height of 1080.
        toast.setGravity(Gravity.TOP, 0, (int)(height*0.24));
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tem, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_tem_show);
        tv.setText(tem);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

}
