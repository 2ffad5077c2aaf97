/*
 * Platform-backed AnimatorImpl: each call goes to one android.animation.ValueAnimator, and
 * listener adapters turn its callbacks into the argument-free AnimatorImpl ones. AnimatorFactory
 * creates it only on API 12 and later; the TargetApi annotation just marks that requirement for
 * lint.
 */
package com.minelio.lvzhoupurse.widget.tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

/**
 * 动画实现类
 */
@TargetApi(12)
class ValueAnimatorImpl extends ValueAnimatorCompat.AnimatorImpl {
        /**
         * No duration or interpolator is set here, so until callers set them the platform defaults
         * apply, such as its 300 ms duration.
         */
        private final ValueAnimator mValueAnimator = new ValueAnimator();

        ValueAnimatorImpl() {
        }

        @Override
        public void start() {
            mValueAnimator.start();
        }

        @Override
        public boolean isRunning() {
            return mValueAnimator.isRunning();
        }

        @Override
        public void setInterpolator(Interpolator interpolator) {
            mValueAnimator.setInterpolator(interpolator);
        }

        @Override
        public void addUpdateListener(final AnimatorImplUpdateListener listener) {
            // A new platform listener is added per call; the platform value is not passed on,
            // because callers read it through getValue.
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    listener.onUpdate();
                }
            });
        }

        @Override
        public void addListener(final AnimatorImplListener listener) {
            // The adapter base class leaves onAnimationRepeat empty, so repeats are not forwarded.
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onCancel();
                }

            });
        }

        @Override
        public void setIntValues(int startValue, int endValue) {
            mValueAnimator.setIntValues(startValue, endValue);
        }

        @Override
        public int getValue() {
            // getAnimatedValue returns a boxed Object, and the cast to Integer requires that
            // setIntValues, not setFloatValues, supplied the values.
            return (Integer) mValueAnimator.getAnimatedValue();
        }

        @Override
        public void setFloatValues(float startValue, float endValue) {
            mValueAnimator.setFloatValues(startValue, endValue);
        }

        @Override
        public void setDuration(long duration) {
            mValueAnimator.setDuration(duration);
        }

        @Override
        public void cancel() {
            mValueAnimator.cancel();
        }

        @Override
        public float getFraction() {
            // Like the Handler impl, this returns the interpolated fraction of the most recent
            // frame.
            return mValueAnimator.getAnimatedFraction();
        }

        @Override
        public long getDuration() {
            return mValueAnimator.getDuration();
        }
    }
