package com.fennenex.data.currency;

/**
 * An amount of one in-game currency (coins or cash).
 */
public class Currency
{
	private final CurrencyType type;
	private final long amount;

	public Currency(CurrencyType type, long amount)
	{
		this.type = type;
		this.amount = amount;
	}

	public CurrencyType getCurrencyType()
	{
		return type;
	}

	public long getAmount()
	{
		return amount;
	}
}
