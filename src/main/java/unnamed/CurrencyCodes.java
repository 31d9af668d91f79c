package unnamed;

import android.text.TextUtils;

import java.util.Currency;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CurrencyCodes
{
	private static Map buildCurrencyMap()
	{

		Locale[] locs = Locale.getAvailableLocales();
		Map currencyMap = new TreeMap();

		for (Locale loc: locs)
		{
			try
			{
				currencyMap.put(loc.getDisplayCountry(), Currency.getInstance(loc).getCurrencyCode());
			}
			catch(Exception exc)
			{
				// Java might throw an exception if there is no currency for a specific Locale
				// All exceptions will be ignored
			}
		}

		return currencyMap;
	}

	public static boolean isValidCurrencyCode (String code)
	{
		if (TextUtils.isEmpty(code)) return false;

		Map currencyMap = buildCurrencyMap();
		Set codes = currencyMap.keySet();

		for (Object currencyCode : codes)
		{
			if (currencyMap.get(currencyCode).equals(code)) {
				return true;
			}
		}

		return false;
	}
}
