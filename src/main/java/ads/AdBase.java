package ads;

/**
 * Common base of the app's ad helpers.
 */
public abstract class AdBase {
}
