/*
 * Lazy singleton whose format picks a suffix by the locale's language, using the device locale
 * until setLocale changes it. Because the instance is shared, a setLocale call affects every later
 * caller.
 */
package com.fennenex.tools;

import java.util.Locale;

/**
 * Writes ordinal numbers (1st, 2º, 3e...) in the language of the user.
 */
public class OrdinalNumbers {
	private static OrdinalNumbers instance;

	private Locale locale = Locale.getDefault();

	private OrdinalNumbers() {
	}

	public static synchronized OrdinalNumbers getInstance() {
		if (instance == null)
			instance = new OrdinalNumbers();
		return instance;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String format(int number) {
		String language = locale.getLanguage();
		switch (language) {
			case "en":
				return number + getEnglishSuffix(number);
			case "es":
			case "it":
			case "pt":
			case "gl":
			case "ca":
				return number + "º";
			case "fr":
				return number + (number == 1 ? "er" : "e");
			default:
				return number + ".";
		}
	}

	private String getEnglishSuffix(int number) {
		// 11, 12 and 13 take "th" despite their last digit: 112 gives 112th, while 122 gives
		// 122nd.
		int lastTwoDigits = number % 100;
		if (lastTwoDigits >= 11 && lastTwoDigits <= 13)
			return "th";
		switch (number % 10) {
			case 1:
				return "st";
			case 2:
				return "nd";
			case 3:
				return "rd";
			default:
				return "th";
		}
	}
}
