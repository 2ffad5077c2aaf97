/*
 * Vertical layout with a content TextView and a toggle TextView that collapses long text to a
 * maximum line count and animates between the collapsed and full heights when tapped. setText
 * marks the view for remeasuring. The next onMeasure measures the text without a line limit,
 * decides whether the toggle is needed, and records the full text height and the collapsed height.
 * It also posts a task that records how much of the view's height is not text. onClick flips the
 * collapsed flag, updates the toggle's label and icon, and runs ExpandAnimation, which sets the
 * view height and caps the text height on every frame. Styling comes from the ExpandableTV
 * attributes, and the child views are looked up in onFinishInflate.
 */
package com.minelio.lvzhoupurse.diagnose.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    protected TextView contentTextView;
    protected TextView toggleTextView;

    /**
     * Written by onClick only when this array has been set, keyed by the position field.
     */
    private SparseBooleanArray checkedStates;// collapsed state stored per position

    private int position;

    private OnExpandStateChangeListener expandStateListener;


    /**
     * Starts true, so the first full measure limits the text to collapsedMaxLines.
     */
    private boolean collapsed = true;// whether the text is collapsed

    private Drawable expandDrawable;
    private Drawable collapseDrawable;
    private int gravityType;
    private String expandText;
    private String collapsedText;
    private int toggleTextColor;

    private String contentText;
    private float textSize;
    private int textColor;
    private int collapsedMaxLines;// max lines shown when collapsed

    private int collapsedHeight;// view height when collapsed
    private int textFullHeight; // full height of the text

    /**
     * Set by updateOffsetTask after layout. The animation subtracts it from the view height so
     * that the text's max height plus this offset equals the animated height.
     */
    private int contentOffset; // height of this view besides the text

    private int animationDuration;// animation duration

    private boolean animating;// whether the animation is running

    /**
     * Set by setText and cleared at the start of the full measure, so the unbounded measure runs
     * once per setText while the view is visible.
     */
    private boolean needsMeasure;// whether it needs to remeasure


    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        // Only vertical orientation is accepted; initAttributes sets it explicitly.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTV only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View v) {
        // The toggle is hidden when the text fits within collapsedMaxLines, so a tap on short
        // content does nothing.
        if (toggleTextView.getVisibility() != View.VISIBLE) {
            return;
        }

        collapsed = !collapsed;
        toggleTextView.setText(collapsed ? expandText : collapsedText);
        toggleTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,collapsed ? expandDrawable : collapseDrawable,null);
        if (checkedStates != null) {
            checkedStates.put(position, collapsed);
        }

        // While this flag is true, onInterceptTouchEvent takes all touches, so the children get
        // none until the animation ends.
        animating = true;

        Animation animation;
        if (collapsed) {
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            // Expanding adds the hidden part of the text to the current height. For example, a
            // view 300 px tall whose text shows 240 of 600 px animates to 300 + 600 - 240 = 660.
            animation = new ExpandAnimation(this, getHeight(), getHeight() + textFullHeight - contentTextView.getHeight());
        }
        // The height stays put after clearAnimation because applyTransformation writes it into the
        // layout params, not only into the transformation.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
                if (null != expandStateListener) {
                    // The listener receives the new state as "expanded", the inverse of collapsed.
                    expandStateListener.onExpandStateChanged(contentTextView, !collapsed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Any running animation is cleared first so two height animations never overlap.
        clearAnimation();
        startAnimation(animation);
    }

    /*
     * Intercept touch events while the animation is running
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to this view's own handling while an animation runs.
        return animating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No re-measure needed or GONE: measure as usual
        if (!needsMeasure || getVisibility() == View.GONE) {
            // When nothing has changed, a normal measure keeps the current line limit and any
            // animated height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Measure without a line limit to obtain the full text height
        needsMeasure = false;
        // The toggle is hidden and the line limit removed so the line count and layout reflect the
        // whole text.
        toggleTextView.setVisibility(View.GONE);
        contentTextView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The text fits into the collapsed lines: no toggle needed
        if (contentTextView.getLineCount() <= collapsedMaxLines) {
            // The text fits, so the toggle stays GONE and the text keeps unlimited lines.
            return;
        }

        // This must be read now, while the layout still holds every line; the collapsed limit is
        // applied after this.
        textFullHeight = getTextFullHeight(contentTextView);

        // Otherwise show the toggle and collapse the text
        if (collapsed) {
            // An expanded view keeps unlimited lines, for example after setText is called while
            // the view is expanded.
            contentTextView.setMaxLines(collapsedMaxLines);
        }
        toggleTextView.setVisibility(View.VISIBLE);
        // Re-measurement
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (collapsed) {
            // The text view's final height is only known after layout
            contentTextView.post(updateOffsetTask);
            // Taken from the second measure, with the line limit and the toggle both applied;
            // collapsing animates back to this height.
            collapsedHeight = getMeasuredHeight();
        }
    }

    /**
     * Set the callback
     *
     * @param listener The callback to be informed when a state
     *                 Changed
     */
    public void setOnExpandStateChangeListener(
            OnExpandStateChangeListener listener) {
        expandStateListener = listener;
    }

    /**
     * Set the content of display
     *
     * @param text The text to display
     */
    public void setText(CharSequence text) {
        needsMeasure = true;
        contentTextView.setText(text);
        // Empty text hides the whole view. onMeasure skips its work while the view is GONE, so
        // needsMeasure stays true until the view becomes visible again.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Return TextView content
     */
    public CharSequence getText() {
        if (contentTextView == null) {
            // The content view is null until bindViews has run.
            return "";
        }
        return contentTextView.getText();
    }

    /**
     * Init custom attributes
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // The children are attached directly to this layout, so findViewById in bindViews finds
        // them.
        LayoutInflater.from(context).inflate(R.layout.expandable_textview, this, true);

        setOrientation(LinearLayout.VERTICAL);
        // The view starts GONE and becomes visible only once setText receives non-empty text.
        setVisibility(GONE);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTV);

        /* Get Xml config */
        collapsedMaxLines = typedArray.getInt(R.styleable.ExpandableTV_etvKMaxCollapsedLines, 8);
        animationDuration = typedArray.getInt(R.styleable.ExpandableTV_etvBAnimDuration, 300);
        textSize = typedArray.getDimension(R.styleable.ExpandableTV_etvGTextSize, 16);
        textColor = typedArray.getColor(R.styleable.ExpandableTV_etvFTextColor, Color.BLACK);
        contentText = typedArray.getString(R.styleable.ExpandableTV_etvEContentText);
        expandDrawable = typedArray.getDrawable(R.styleable.ExpandableTV_etvIExpandDrawable);
        collapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTV_etvCCollapseDrawable);
        gravityType = typedArray.getInt(R.styleable.ExpandableTV_etvAToggleGravity, 2);
        expandText = typedArray.getString(R.styleable.ExpandableTV_etvJExpandText);
        collapsedText = typedArray.getString(R.styleable.ExpandableTV_etvDCollapsedText);
        toggleTextColor = typedArray.getColor(R.styleable.ExpandableTV_etvHToggleTextColor, Color.BLACK);

        // Drawables and labels that are not set in XML fall back to the bundled resources.
        if (expandDrawable == null) {
            expandDrawable = getDrawableCompat(getContext(), R.drawable.ic_expand_more_black_12dp);
        }
        if (collapseDrawable == null) {
            collapseDrawable = getDrawableCompat(getContext(), R.drawable.ic_expand_less_black_12dp);
        }
        if (expandText == null) {
            expandText = getContext().getString(R.string.expand_string);
        }
        if (collapsedText == null) {
            collapsedText = getContext().getString(R.string.collapsed_string);
        }

        typedArray.recycle();
    }

    /**
     * Init views
     */
    private void bindViews() {
        contentTextView = (TextView) findViewById(R.id.expandable_text);
        contentTextView.setTextColor(textColor);
        contentTextView.setText(contentText);
        contentTextView.setOnClickListener(this);

        toggleTextView = (TextView) findViewById(R.id.expand_collapse);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity 0 maps to START, 1 to CENTER_HORIZONTAL and 2 to END. Any other value leaves the
        // layout params' gravity at its default.
        if (gravityType == 0) {
            layoutParams.gravity = Gravity.START;
        } else if (gravityType == 1) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else if (gravityType == 2) {
            layoutParams.gravity = Gravity.END;
        }
        toggleTextView.setLayoutParams(layoutParams);
        toggleTextView.setText(collapsed ? expandText : collapsedText);
        toggleTextView.setTextColor(toggleTextColor);
        toggleTextView.setCompoundDrawablesWithIntrinsicBounds(null,null, collapsed ? expandDrawable : collapseDrawable,null);
        // The padding is given in pixels, not density-independent units.
        toggleTextView.setCompoundDrawablePadding(10);

        toggleTextView.setOnClickListener(this);
    }

    private static boolean isLollipopOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawableCompat(Context context, int id) {
        Resources resources = context.getResources();
        if (isLollipopOrLater()) {
            return resources.getDrawable(id, context.getTheme());
        }
        return resources.getDrawable(id);
    }

    private static int getTextFullHeight(TextView tv) {
        // The top of line index lineCount is the bottom of the last line, so this returns the full
        // text height plus the top and bottom compound padding. For example, 3 lines of 20 px with
        // 4 px of padding on each side give 60 + 8 = 68. It needs a non-null layout, so it can
        // only run after a measure.
        return tv.getLayout().getLineTop(tv.getLineCount())
                + tv.getCompoundPaddingTop() + tv.getCompoundPaddingBottom();
    }

    /**
     * Stores the height of this view besides the text
     */
    private Runnable updateOffsetTask = new Runnable() {
        @Override
        public void run() {
            // This is the height of everything other than the text, such as the toggle row and
            // padding, measured after layout.
            contentOffset = getHeight() - contentTextView.getHeight();
        }
    };

    /**
     * Callback interface
     */
    public interface OnExpandStateChangeListener {
        /**
         * Callback method
         *
         * @param textView Current textview
         * @param isExpanded Current status of whether extended
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Animation class, change the height of the root view to achieve anim
     */
    class ExpandAnimation extends Animation {

        private final View target;
        private final int startHeight;
        private final int endHeight;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // This interpolates linearly between the two heights. Going from 300 to 660, a time of
            // 0.5 gives 300 + 360 * 0.5 = 480, and the text is capped at 480 minus contentOffset.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            // Limit the text height so that it follows the animated height
            contentTextView.setMaxHeight(newHeight - contentOffset);
            // The layout params height is written and a layout requested on every frame, so the
            // parent reflows as the view grows or shrinks.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Returning true tells the framework that this animation changes the view's bounds.
            return true;
        }
    }
}
