/*
 * Version-independent animator facade. Each public method forwards to one AnimatorImpl, either the
 * platform-backed ValueAnimatorImpl or the Handler-driven HandlerAnimatorImpl, which
 * AnimatorFactory picks. Registering a listener wraps it in an adapter that implements the impl's
 * argument-free callbacks and passes this wrapper back, so listeners can call getValue or
 * getFraction on it. Set values, duration, interpolator and listeners before start; getValue is
 * meant to be read from an update callback while a run is active.
 */
package com.minelio.lvzhoupurse.widget.tablayout;

import android.view.animation.Interpolator;

/**
 * 动画实现类
 */

class ValueAnimatorCompat {
    /**
     * The only state; the wrapper keeps nothing of its own, so every getter reports the impl's
     * current state.
     */
    private final AnimatorImpl impl;

    /**
     * Receives the wrapper so that the callback can read the current frame's value or fraction.
     */
    interface AnimatorUpdateListener {
        void onUpdate(ValueAnimatorCompat animator);
    }

    /**
     * A cancelled run reports onCancel and then onEnd, so end handling must not assume the
     * animation finished.
     */
    interface AnimatorStateListener {
        void onStart(ValueAnimatorCompat animation);

        void onEnd(ValueAnimatorCompat animation);

        void onCancel(ValueAnimatorCompat animation);
    }

    /**
     * Empty bodies so that callers override only the callbacks they need.
     */
    static class ListenerAdapter implements AnimatorStateListener {
        @Override
        public void onStart(ValueAnimatorCompat animation) {
        }

        @Override
        public void onEnd(ValueAnimatorCompat animation) {
        }

        @Override
        public void onCancel(ValueAnimatorCompat animation) {
        }
    }

    /**
     * Implemented in AnimatorFactory; each create call builds a new wrapper around a new impl.
     */
    interface ImplFactory {
        ValueAnimatorCompat create();
    }

    /**
     * AnimatorFactory calls this with an impl chosen by API level; the wrapper keeps it for its
     * whole life.
     */
    ValueAnimatorCompat(AnimatorImpl impl) {
        this.impl = impl;
    }

    /**
     * 启动动画
     */
    public void start() {
        impl.start();
    }

    /**
     * 是否运行
     *
     * @return 运行状态
     */
    public boolean isRunning() {
        return impl.isRunning();
    }

    /**
     * 设置插值器
     *
     * @param interpolator 插值器
     */
    public void setInterpolator(Interpolator interpolator) {
        impl.setInterpolator(interpolator);
    }


    /**
     * 增加更新监听,调用AnimatorUpdateListener的onUpdate(this)方法
     *
     * @param listener 更新监听者
     */
    public void addUpdateListener(final AnimatorUpdateListener listener) {
        if (null != listener) {
            // Each call registers a new adapter, so adding the same listener twice makes it fire
            // twice per frame.
            impl.addUpdateListener(new AnimatorImpl.AnimatorImplUpdateListener() {
                @Override
                public void onUpdate() {
                    listener.onUpdate(ValueAnimatorCompat.this);
                }
            });
        } else {
            impl.addUpdateListener(null);
        }
    }

    /**
     * 增加状态监听
     *
     * @param listener 状态监听者
     */
    public void addListener(final AnimatorStateListener listener) {
        if (null != listener) {
            // Forwards the three state callbacks unchanged, substituting this wrapper for the
            // impl.
            impl.addListener(new AnimatorImpl.AnimatorImplListener() {
                @Override
                public void onStart() {
                    listener.onStart(ValueAnimatorCompat.this);
                }

                @Override
                public void onEnd() {
                    listener.onEnd(ValueAnimatorCompat.this);
                }

                @Override
                public void onCancel() {
                    listener.onCancel(ValueAnimatorCompat.this);
                }
            });
        } else {
            impl.addListener(null);
        }
    }

    /**
     * 设置整型起止值
     *
     * @param startValue 起始值
     * @param endValue   结束值
     */
    public void setIntValues(int startValue, int endValue) {
        // Sets the range that getValue interpolates across; call it before start.
        impl.setIntValues(startValue, endValue);
    }

    /**
     * 获取整型值,根据代理的实现类的状态(进度)，取值
     *
     * @return 取整型值
     */
    public int getValue() {
        // The Handler impl computes this from its interpolated fraction; the platform impl reads
        // its animated value, which requires int values to have been set.
        return impl.getValue();
    }

    /**
     * 设置浮点起止值
     *
     * @param startValue 起始值
     * @param endValue   结束值
     */
    public void setFloatValues(float startValue, float endValue) {
        impl.setFloatValues(startValue, endValue);
    }

    /**
     * 设置动画持续时间
     *
     * @param duration 持续时间
     */
    public void setDuration(long duration) {
        // In milliseconds; the Handler impl defaults to 200 when this is never called.
        impl.setDuration(duration);
    }

    /**
     * 撤销动画
     */
    public void cancel() {
        impl.cancel();
    }

    /**
     * 获取占比
     *
     * @return 获取占比
     */
    public float getFraction() {
        // Interpolated progress of the latest frame.
        return impl.getFraction();
    }

    /**
     * 获取持续时间
     *
     * @return 持续时间
     */
    public long getDuration() {
        return impl.getDuration();
    }

    /**
     * Contract that both implementations meet. Its listener callbacks take no arguments because
     * the wrapper supplies itself when it forwards them.
     */
    abstract static class AnimatorImpl {
        interface AnimatorImplListener {
            void onStart();

            void onEnd();

            void onCancel();
        }

        interface AnimatorImplUpdateListener {
            void onUpdate();
        }

        /**
         * 设置整型起止值
         *
         * @param startValue 起始值
         * @param endValue   结束值
         */
        abstract void setIntValues(int startValue, int endValue);

        /**
         * 获取当前占比值的整型
         *
         * @return 当前占比的对应值
         */
        abstract int getValue();


        /**
         * 设置浮点型起止值
         *
         * @param startValue 起始值
         * @param endValue   结束值
         */
        abstract void setFloatValues(float startValue, float endValue);

        /**
         * 设置持续时间
         *
         * @param durationMillis 持续时间
         */
        abstract void setDuration(long durationMillis);

        /**
         * 获取占比
         *
         * @return 占比
         */
        abstract float getFraction();

        /**
         * 获取持续时间
         *
         * @return 持续时间
         */
        abstract long getDuration();

        /**
         * 启动动画
         */
        abstract void start();

        /**
         * 撤销动画
         */
        abstract void cancel();

        /**
         * 是否运行中
         *
         * @return 是否运行中
         */
        abstract boolean isRunning();

        /**
         * 设置插值器
         *
         * @param interpolator 插值器
         */
        abstract void setInterpolator(Interpolator interpolator);

        /**
         * 添加状态监听者
         *
         * @param listener 监听者
         */
        abstract void addListener(AnimatorImplListener listener);

        /**
         * 添加更新监听者
         *
         * @param updateListener 更新监听
         */
        abstract void addUpdateListener(AnimatorImplUpdateListener updateListener);
    }
}
