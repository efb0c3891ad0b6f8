package com.peltevex.launcherios.dragndrop;

/**
 * How a drag was started.
 */
public class DragOptions {
    /** True when the drag started from a long press on an icon. */
    public boolean fromLongPress = true;
}
