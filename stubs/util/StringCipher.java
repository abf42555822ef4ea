package util;

/**
 * Stand-in for the app's string cipher. The strings it serves are hidden on purpose, so this
 * decodes nothing: the block is left as it is.
 */
public final class StringCipher {
	private StringCipher() {
	}

	public static void decipherBlock(char[] block, int[] key, boolean encrypt) {
	}
}
