package com.peltevex.launcherios.dragndrop;

/**
 * How a drag was started, handed to each drag listener.
 */
public class DragOptions {
}
