/*
 * Stand-in for Android-PickerView (Bigkoo, com.bigkoo.pickerview 4.x), which no Maven registry
 * serves; the app imports it under the obfuscated names com.a.a.*. This is PickerOptions: the
 * settings a builder collects for the picker it builds.
 */
package com.a.a.c;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.a.a.d.e;
import com.a.a.d.g;

import java.util.Calendar;

public class a {
    public final Context context;
    public e optionsSelectListener;
    public g timeSelectListener;

    public String submitText = "确定";
    public String cancelText = "取消";
    public String titleText = "";
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int titleColor = Color.BLACK;
    public int titleBgColor = 0xFFF5F5F5;
    public int bgColor = Color.WHITE;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int buttonTextSize = 17;
    public int titleTextSize = 18;
    public int contentTextSize = 18;
    public ViewGroup decorView;
    public boolean cyclic = false;
    public boolean outSideCancelable = true;
    public int option1, option2, option3;

    /** Time picker: which of year, month, day, hours, minutes, seconds are shown. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public String[] labels = {"", "", "", "", "", ""};

    public a(Context context) {
        this.context = context;
    }
}
