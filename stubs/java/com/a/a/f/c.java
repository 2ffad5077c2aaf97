/*
 * Stand-in for Android-PickerView (Bigkoo, com.bigkoo.pickerview 4.x), which no Maven registry
 * serves; the app imports it under the obfuscated names com.a.a.*. This is TimePickerView: a wheel
 * for each of year, month, day, hours, minutes and seconds that the builder's type asks for,
 * starting at the builder's date (or now). Confirming passes the chosen Date to the listener.
 */
package com.a.a.f;

import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class c extends a {

    private static final int FIRST_YEAR = 1900;
    private static final int LAST_YEAR = 2100;
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    /** The chosen value of each field; fields without a wheel keep the start value. */
    private final Calendar chosen = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[6];

    public c(com.a.a.c.a options) {
        super(options);
        if (options.date != null) {
            chosen.setTimeInMillis(options.date.getTimeInMillis());
        }
        for (int i = 0; i < 6; i++) {
            if (options.type != null && i < options.type.length && options.type[i]) {
                wheels[i] = addWheel();
                final int field = i;
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        readWheel(field);
                        if (field <= 1) {
                            fillWheel(2);
                        }
                    }
                });
            }
        }
        for (int i = 0; i < 6; i++) {
            fillWheel(i);
        }
    }

    /** Lowest value of field i; the wheel's positions count from it. */
    private int first(int i) {
        switch (i) {
            case 0:
                return FIRST_YEAR;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    private int last(int i) {
        switch (i) {
            case 0:
                return LAST_YEAR;
            case 1:
                return 11;
            case 2:
                return chosen.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private void fillWheel(int i) {
        if (wheels[i] == null) {
            return;
        }
        if (i == 2 && chosen.get(Calendar.DAY_OF_MONTH) > last(2)) {
            chosen.set(Calendar.DAY_OF_MONTH, last(2));
        }
        String label = options.labels != null && i < options.labels.length && options.labels[i] != null
                ? options.labels[i] : "";
        List<String> values = new ArrayList<>();
        for (int v = first(i); v <= last(i); v++) {
            values.add((i == 1 ? v + 1 : v) + label);
        }
        fill(wheels[i], values, chosen.get(FIELDS[i]) - first(i));
    }

    private void readWheel(int i) {
        if (i == 2) {
            chosen.set(Calendar.DAY_OF_MONTH, wheels[i].getValue() + first(i));
            return;
        }
        if (i <= 1) {
            // keep the day inside the new month
            int day = chosen.get(Calendar.DAY_OF_MONTH);
            chosen.set(Calendar.DAY_OF_MONTH, 1);
            chosen.set(FIELDS[i], wheels[i].getValue() + first(i));
            chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
            return;
        }
        chosen.set(FIELDS[i], wheels[i].getValue() + first(i));
    }

    @Override
    protected void onSubmit(View v) {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                readWheel(i);
            }
        }
        if (options.timeSelectListener != null) {
            options.timeSelectListener.a(chosen.getTime(), v);
        }
    }
}
