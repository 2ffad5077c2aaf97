/*
 * Shows the details of a video call and ends it. initData takes the engine shared through the
 * application and reads the role index, room id and user id from the launching intent. It then
 * compares that room with the engine's current room to show either a connected or a not-connected
 * state. Hanging up only finishes the screen; the room is left in onDestroy, so any way of closing
 * the screen leaves it.
 */
package com.minelio.lvzhoupurse.hwrtc.activities;

import android.view.View;
import android.widget.TextView;

import com.huawei.rtc.HRTCEngine;
import com.huawei.rtc.models.HRTCUserInfo;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.application.MyApplication;
import com.minelio.lvzhoupurse.base.BaseActivity;

/**
 * The video call: shows the role, room ("channelid") and user ("userid") it was started with and
 * whether the engine is in that room; hanging up (or leaving the screen) leaves the room.
 */
public class LiveActivity extends BaseActivity {

    private TextView roleText, channelText, userText, stateText;
    private HRTCEngine engine;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void initView() {
        roleText = (TextView) findViewById(R.id.live_role);
        channelText = (TextView) findViewById(R.id.live_channel);
        userText = (TextView) findViewById(R.id.live_user);
        stateText = (TextView) findViewById(R.id.live_state);
        findViewById(R.id.live_hangup).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        engine = ((MyApplication) getApplication()).getHrtcEngine();
        int role = getIntent().getIntExtra("role", 0);
        String channelId = getIntent().getStringExtra("channelid");
        HRTCUserInfo.HRTCRoleType[] roles = HRTCUserInfo.HRTCRoleType.values();
        // The role extra is an index into HRTCRoleType's constants, and a missing extra gives 0,
        // the first constant. An index out of range is shown as the bare number, e.g. 9 when fewer
        // constants exist.
        roleText.setText("角色：" + (role >= 0 && role < roles.length ? roles[role].name() : String.valueOf(role)));
        channelText.setText("房间：" + channelId);
        userText.setText("用户：" + getIntent().getStringExtra("userid"));
        // A null room id never matches, so a launch without "channelid" always shows the
        // not-connected text.
        stateText.setText(channelId != null && channelId.equals(engine.getRoomId()) ? "通话中" : "未连接");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initOther() {
    }

    @Override
    public void onMyClick(View v) {
        if (v.getId() == R.id.live_hangup) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        engine.leaveRoom();
        super.onDestroy();
    }
}
