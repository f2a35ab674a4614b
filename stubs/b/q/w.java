// Stands in for Play services' Preconditions (shrunk name b.q.w): checkNotNull.
package b.q;

public final class w {
	private w() {
	}

	/** checkNotNull(object, message) */
	public static <T> T a(T object, String message) {
		if (object == null) {
			throw new NullPointerException(message);
		}
		return object;
	}

	/** checkNotNull(object) */
	public static <T> T a(T object) {
		if (object == null) {
			throw new NullPointerException();
		}
		return object;
	}
}
