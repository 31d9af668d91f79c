/*
 * Works out the two taxes added to an asking price and the total, all formatted for display.
 * execute stores the prize, config and callback and hands this object to threadExecutor. run posts
 * the three strings to the callback through mainThread.
 */
package com.fennenex.core.sellmarket.interactor;

import com.fennenex.core.sellmarket.model.SellConfig;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.tools.Functions;

public class GetPrizeDetailsImpl extends InteractorImpl implements GetPrizeDetails
{
	private GetPrizeDetailsCallback callback;
	private int prize;
	private SellConfig config;
	
	@Override
	public void execute(int prize, SellConfig config, GetPrizeDetailsCallback callback) 
	{
		super.callback = this.callback = callback;
		this.config = config;
		this.prize = prize;
		threadExecutor.run(this);
	}

	@Override
	public void run() 
	{
		// Each tax is the prize times its rate, truncated by the int cast. For example, 999 at a
		// rate of 0.05 gives 49.95, which becomes 49 and is shown as "+ 49".
		int agentTax = (int) (prize * config.getAgentTax());
		String formattedAgentTax = String.format("+ %s", Functions.formatNumber(agentTax));
		int auctionTax = (int) (prize * config.getMarketTax());
		String formattedAuctionTax = String.format("+ %s", Functions.formatNumber(auctionTax));
		// The total adds both truncated taxes to the prize, so 1000 with rates 0.05 and 0.1 gives
		// 1150.
		String formattedPrize = String.format("%s", Functions.formatNumber(prize + agentTax + auctionTax));
		notifyResults(formattedAgentTax, formattedAuctionTax, formattedPrize);
	}

	private void notifyResults(final String formattedAgentTax, final String formattedAuctionTax, final String formattedPrize) 
	{
		mainThread.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				callback.onGetPrizeDetailsSuccess(formattedAgentTax, formattedAuctionTax, formattedPrize);
			}
		});
	}
	
	
}
