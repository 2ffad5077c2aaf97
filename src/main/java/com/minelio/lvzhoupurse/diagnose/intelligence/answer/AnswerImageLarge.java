/*
 * Shows one image full screen. The "url" extra is loaded with Picasso, with an error drawable as
 * fallback, unless the "one" extra equals "1", in which case nothing is loaded. Any touch closes
 * the screen.
 */
package com.minelio.lvzhoupurse.diagnose.intelligence.answer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

public class AnswerImageLarge extends BaseActivity {
    private ImageView imageView;
    private String imageUrl;
    private String singleMode = "";

    @Override
    protected int getLayoutId() {
        return R.layout.answer_image_large;
    }

    @Override
    protected void initView() {
        imageView = (ImageView) findViewById(R.id.anser_large_imageview);
    }


    @Override
    protected void initData() {
        imageUrl = getIntent().getExtras().getString("url");
        singleMode = getIntent().getExtras().getString("one");
    }

    @Override
    protected void initListener() {
        // Relies on singleMode already being read from the extras.
        if (!singleMode.equals("1")) {
            Picasso.get().load(imageUrl).error(R.drawable.icon_error).into(imageView);
        }
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View view) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finishing on every touch event lets a tap anywhere dismiss the image.
        finish();
        return super.onTouchEvent(event);
    }
}
