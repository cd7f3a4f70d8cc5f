/*
 * Writes a value into an Android Parcel as bytes and reads it back, which gives a separate copy of
 * anything a Parcel can write.
 */
package app.presenter.holder;

import android.os.Parcel;

public class ParcelUtils {

	public static final ClassLoader CLASS_LOADER = ParcelUtils.class.getClassLoader();

	public static byte[] marshall(Object value) {
		final Parcel parcel = Parcel.obtain();
		parcel.writeValue(value);

		final byte[] bytes = parcel.marshall();
		parcel.recycle();

		return bytes;
	}

	public static <T> T unmarshall(byte[] bytes) {
		final Parcel parcel = Parcel.obtain();
		parcel.unmarshall(bytes, 0, bytes.length);
		// unmarshall leaves the position at the end, so it must be rewound before reading.
		parcel.setDataPosition(0);

		// The cast is unchecked, so a wrong T fails at the caller.
		final T value = (T) parcel.readValue(CLASS_LOADER);
		parcel.recycle();

		return value;
	}

}
