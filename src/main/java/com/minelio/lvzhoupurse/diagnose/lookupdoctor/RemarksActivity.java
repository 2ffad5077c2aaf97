/*
 * Views are looked up in initView and then used in initData and initListener, so initView has to
 * run before either of them. Both buttons report to onMyClick, which picks its action from the
 * view id.
 */
package com.minelio.lvzhoupurse.diagnose.lookupdoctor;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

/**
 * 订单备注：edits the remark passed in "remarks" and returns it under the same key. Leaving with
 * back returns no data, so the caller keeps its remark.
 */
public class RemarksActivity extends BaseActivity {

    private RelativeLayout back;
    private TextView titleName;
    private EditText remarksEdit;
    private Button remarksSave;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remarks;
    }

    @Override
    protected void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titleName = (TextView) findViewById(R.id.title_name);
        remarksEdit = (EditText) findViewById(R.id.remarks_edit);
        remarksSave = (Button) findViewById(R.id.remarks_save);
    }

    @Override
    protected void initData() {
        titleName.setText("备注");
        // A missing extra leaves the field empty. Otherwise the cursor moves to the end of the
        // text: for "abc" it sits at position 3.
        String remarks = getIntent().getStringExtra("remarks");
        if (remarks != null) {
            remarksEdit.setText(remarks);
            remarksEdit.setSelection(remarks.length());
        }
    }

    @Override
    protected void initListener() {
        // The activity itself is the listener for both buttons, so its class must implement
        // View.OnClickListener.
        back.setOnClickListener(this);
        remarksSave.setOnClickListener(this);
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Finishing without setResult leaves the result as RESULT_CANCELED.
                finish();
                break;
            case R.id.remarks_save:
                Intent data = new Intent();
                // The text is trimmed, so "  note " returns "note" and input made only of spaces
                // returns an empty string, never null.
                data.putExtra("remarks", remarksEdit.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
