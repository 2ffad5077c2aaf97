/*
 * Screen that, on creation, only runs the superclass setup and shows the activity_pay_euser
 * layout, with no further logic.
 */
package com.minelio.lvzhoupurse.diagnose.pay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.minelio.lvzhoupurse.R;

public class PayEUserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_euser);
    }
}
