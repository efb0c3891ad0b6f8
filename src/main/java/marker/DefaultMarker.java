package marker;

/**
 * Empty implementation of {@link Marker}.
 */
public final class DefaultMarker implements Marker {
}
