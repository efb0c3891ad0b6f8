package viewmodel;

/**
 * Holds a view id resource value.
 */
public final class ViewIds {
    /**
     * This is a compile-time constant, so callers get its value inlined.
     */
    public static final int viewId = 2131362705;
}
