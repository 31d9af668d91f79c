/*
 * Encodes with NO_WRAP so the output is one line, but decodes with DEFAULT, which accepts line
 * breaks; invalid input surfaces as the checked Base64DecoderException.
 */
package com.fennenex.tools;

/**
 * Base64 without line breaks.
 */
public class Base64 {
	public static String encode(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] source) throws Base64DecoderException {
		try {
			return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new Base64DecoderException(e.getMessage());
		}
	}
}
