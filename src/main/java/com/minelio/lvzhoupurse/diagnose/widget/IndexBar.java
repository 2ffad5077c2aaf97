package com.minelio.lvzhoupurse.diagnose.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.a.b;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Index bar beside a list (the role of the SuspensionIndexBar library's IndexBar): draws the index
 * tags from top to bottom; touching one shows it in the overlay view and scrolls the list to the
 * first entry with that tag (its position plus the header views before the data). The tags are A-Z
 * and "#", or with needRealIndex those of the data, in data order. getDataHelper() gives each entry
 * its pinyin (the initials of its target's characters) and tag (the first initial, "#" if none).
 */
public class IndexBar extends View {

    /** First GB2312 code of each initial: GB2312's first level orders characters by pinyin. */
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
            0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> indexes = new ArrayList<>();
    private final DataHelper dataHelper = new DataHelper();
    private List<? extends b> datas;
    private TextView overlayView;
    private boolean needRealIndex;
    private LinearLayoutManager layoutManager;
    private int headerViewCount;
    private int indexHeight;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        for (char c : "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray()) {
            indexes.add(String.valueOf(c));
        }
    }

    /** The view that shows the touched tag while a finger is on the bar. */
    public IndexBar setOverlayView(TextView overlayView) {
        this.overlayView = overlayView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /** Height of one tag in pixels; 0 spreads the tags over the bar's height. */
    public IndexBar setIndexHeight(int indexHeight) {
        this.indexHeight = indexHeight;
        return this;
    }

    /** Rows of the list before the first data entry. */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    /** The list's entries, with their tags already set. */
    public IndexBar setDatas(List<? extends b> datas) {
        this.datas = datas;
        if (needRealIndex) {
            indexes.clear();
            for (b entry : datas) {
                String tag = entry.getBaseIndexTag();
                if (tag != null && !indexes.contains(tag)) {
                    indexes.add(tag);
                }
            }
        }
        requestLayout();
        return this;
    }

    public DataHelper getDataHelper() {
        return dataHelper;
    }

    private float entryHeight() {
        return indexHeight > 0 || indexes.isEmpty() ? indexHeight : getHeight() / (float) indexes.size();
    }

    private float top() {
        return (getHeight() - entryHeight() * indexes.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = entryHeight(), top = top();
        float baseline = (h - paint.ascent() - paint.descent()) / 2;
        for (int i = 0; i < indexes.size(); i++) {
            canvas.drawText(indexes.get(i), getWidth() / 2f, top + i * h + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (overlayView != null) {
                overlayView.setVisibility(GONE);
            }
            return true;
        }
        float h = entryHeight();
        if (indexes.isEmpty() || h <= 0) {
            return true;
        }
        int i = Math.max(0, Math.min(indexes.size() - 1, (int) ((event.getY() - top()) / h)));
        String tag = indexes.get(i);
        if (overlayView != null) {
            overlayView.setVisibility(VISIBLE);
            overlayView.setText(tag);
        }
        if (datas != null && layoutManager != null) {
            for (int k = 0; k < datas.size(); k++) {
                if (tag.equals(datas.get(k).getBaseIndexTag())) {
                    layoutManager.scrollToPositionWithOffset(k + headerViewCount, 0);
                    break;
                }
            }
        }
        return true;
    }

    /** Makes the pinyin and tag of entries from their target text. */
    public static class DataHelper {

        /** Sets pinyin and tag of every entry that has a target; the others keep theirs. */
        public void setSourceDatas(List<? extends b> datas) {
            for (b entry : datas) {
                String target = entry.getTarget();
                if (target == null) {
                    continue;
                }
                String pinyin = initials(target);
                entry.setBaseIndexPinyin(pinyin);
                entry.setBaseIndexTag(pinyin.isEmpty() || pinyin.charAt(0) == '#' ? "#" : pinyin.substring(0, 1));
            }
        }

        /**
         * The initial of each character: Latin letters upper-cased, common Chinese ones (GB2312
         * level 1) by their pinyin, any other "#".
         */
        static String initials(String text) {
            StringBuilder sb = new StringBuilder();
            Charset gb2312 = Charset.forName("GB2312");
            for (char c : text.toCharArray()) {
                if (c < 128) {
                    sb.append(Character.isLetter(c) ? Character.toUpperCase(c) : '#');
                    continue;
                }
                byte[] bytes = String.valueOf(c).getBytes(gb2312);
                int code = bytes.length == 2 ? ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF) : 0;
                char initial = '#';
                for (int i = 0; i < INITIALS.length(); i++) {
                    if (code >= STARTS[i] && code < STARTS[i + 1]) {
                        initial = INITIALS.charAt(i);
                    }
                }
                sb.append(initial);
            }
            return sb.toString();
        }
    }
}
