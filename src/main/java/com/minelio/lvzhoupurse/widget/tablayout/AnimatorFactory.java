/*
 * Builds ValueAnimatorCompat instances, backing each with the platform ValueAnimator on
 * HONEYCOMB_MR1 (API 12) and later and with the Handler-driven fallback on earlier versions.
 */
package com.minelio.lvzhoupurse.widget.tablayout;

import android.os.Build;

/**
 * 按系统版本选择动画实现,简化调用。
 */

class AnimatorFactory {
    /**
     * The version check runs on every create call, so each animator gets its own new impl.
     */
    final static ValueAnimatorCompat.ImplFactory factory = new ValueAnimatorCompat.ImplFactory() {
        @Override
        public ValueAnimatorCompat create() {
            return new ValueAnimatorCompat(
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) ? new ValueAnimatorImpl() : new HandlerAnimatorImpl());
        }
    };

    /**
     * 获取动画代理实现类
     *
     * @return 获取动画实现类
     */
    static ValueAnimatorCompat createAnimator() {
        return factory.create();
    }
}
