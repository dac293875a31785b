/*
 * Keeps results for one targeting state for the manager to rank. update folds each engagement into
 * the win, loss and damage figures, and the getters return defaults until MINIMUM_ENCOUNTERS
 * engagements are recorded.
 */
package Noodles.targeting;

import Noodles.stateOverhead.Statistics;

public class TargetingStatistics implements Statistics
{
	/* Configuration variables */
	public static final long MINIMUM_ENCOUNTERS = 5;
	public static final double DEFAULT_DAMAGE_RATIO = 9999;
	public static final double DEFAULT_WIN_LOSS_RATIO = 0.5;

	/**
	 * Starting at 100 wins and 100 losses makes the ratio move slowly: one extra win gives
	 * 101/201, about 0.502.
	 */
	public long losses  = 100;
	public long wins    = 100;
	public long hits    = 1;
	public long shots   = 5;

	public double damageRatio;
	public long encounters;	
	
	public long getTrials() { return encounters; }
	

	public double getDamageRatio()
	{		
			if(encounters < MINIMUM_ENCOUNTERS) return DEFAULT_DAMAGE_RATIO;
			return damageRatio;
	}

	
	public double getWinLossRatio()
	{
			if(encounters < MINIMUM_ENCOUNTERS) return DEFAULT_WIN_LOSS_RATIO;
    		if((wins + losses) > 0) return (double)wins/(wins + losses);
    		return DEFAULT_WIN_LOSS_RATIO;
	}


	public void update(int others, double damage, double time){
		/* Update only if fighting took longer than a set amount of time */
		if(time > 50){
			encounters ++;
				
			if(others == 0) wins ++;
			else losses ++;

			// Halving with the previous value makes recent engagements weigh most: from 0, a net
			// gain of 10 over 100 ticks gives 0.05.
			damageRatio = (damageRatio + (damage / time)) / 2.0;
		}	
	}
	
	public double getHitRatio(){ return (double)hits/shots;}
}
