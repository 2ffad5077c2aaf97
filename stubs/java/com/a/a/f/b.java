/*
 * Stand-in for Android-PickerView (Bigkoo, com.bigkoo.pickerview 4.x), which no Maven registry
 * serves; the app imports it under the obfuscated names com.a.a.*. This is OptionsPickerView: one
 * to three linked wheels, the second listing options2.get(first choice) and the third
 * options3.get(first choice).get(second choice). Confirming passes the three positions to the
 * builder's listener.
 */
package com.a.a.f;

import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class b extends a {

    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;
    private NumberPicker wheel1, wheel2, wheel3;

    public b(com.a.a.c.a options) {
        super(options);
    }

    /** One wheel. */
    public void a(List<?> options1) {
        a(options1, null, null);
    }

    /** Up to three linked wheels; options2 and options3 may be null. */
    public void a(List<?> options1, List<? extends List<?>> options2,
                  List<? extends List<? extends List<?>>> options3) {
        options1Items = options1;
        options2Items = options2;
        options3Items = options3;
        wheelsLayout.removeAllViews();
        wheel1 = addWheel();
        wheel2 = options2 == null ? null : addWheel();
        wheel3 = options2 == null || options3 == null ? null : addWheel();
        fill(wheel1, options1, options.option1);
        refreshSecond(options.option2, options.option3);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshSecond(0, 0);
            }
        });
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refreshThird(0);
                }
            });
        }
    }

    private void refreshSecond(int selected2, int selected3) {
        if (wheel2 == null) {
            return;
        }
        int i1 = wheel1.getValue();
        fill(wheel2, i1 < options2Items.size() ? options2Items.get(i1) : null, selected2);
        refreshThird(selected3);
    }

    private void refreshThird(int selected3) {
        if (wheel3 == null) {
            return;
        }
        int i1 = wheel1.getValue();
        int i2 = wheel2.getValue();
        List<?> items = null;
        if (i1 < options3Items.size() && options3Items.get(i1) != null && i2 < options3Items.get(i1).size()) {
            items = options3Items.get(i1).get(i2);
        }
        fill(wheel3, items, selected3);
    }

    @Override
    protected void onSubmit(View v) {
        if (options.optionsSelectListener == null || options1Items == null || options1Items.isEmpty()) {
            return;
        }
        options.optionsSelectListener.a(wheel1.getValue(),
                wheel2 == null ? 0 : wheel2.getValue(),
                wheel3 == null ? 0 : wheel3.getValue(), v);
    }
}
