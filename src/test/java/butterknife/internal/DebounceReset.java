package butterknife.internal;

/** Test helper: ButterKnife 8's static debounce flag is only re-enabled by a Runnable posted
 *  to the main looper; Robolectric drops that Runnable between tests, so reset it by hand. */
public final class DebounceReset {
    private DebounceReset() {}
    public static void reset() { DebouncingOnClickListener.enabled = true; }
}
