/*
 * Exposes one shared instance through the static INSTANCE field.
 */
package singleton;

public final class InstanceHolder {

	public static final InstanceHolder INSTANCE = new InstanceHolder();

}
