package Noodles.navigation;

import Noodles.stateOverhead.Statistics;

/**
 * Record of one movement state across the rounds; its damage ratio is the damage taken per tick,
 * so the manager keeps the lowest.
 */
public class NavigationStatistics implements Statistics {

	/**
	 * Fewer counted runs than this and both ratio getters return their defaults.
	 */
	public static final long MINIMUM_ENCOUNTERS = 5;
	/**
	 * Below any real damage per tick, so untried states win the damage comparison until they have
	 * enough encounters.
	 */
	public static final double DEFAULT_DAMAGE_RATIO = -1;
	public static final double DEFAULT_WIN_LOSS_RATIO = 0.5;

	/**
	 * Seeded counts bias the ratio toward 0.5, as in TargetingStatistics.
	 */
	public long losses = 100;
	public long wins = 100;

	public double damageRatio;
	public long encounters;

	public long getTrials() {
		return encounters;
	}

	public double getDamageRatio() {
		if (encounters < MINIMUM_ENCOUNTERS)
			return DEFAULT_DAMAGE_RATIO;
		return damageRatio;
	}

	public double getWinLossRatio() {
		if (encounters < MINIMUM_ENCOUNTERS)
			return DEFAULT_WIN_LOSS_RATIO;
		// The seeds dominate early: one win in five runs gives (100 + 1) / (200 + 5), about 0.493.
		return (double) wins / (wins + losses);
	}

	/**
	 * Counts a run of more than 50 ticks as won when no opponent is left.
	 */
	public void update(int others, double damageTaken, double time) {
		// Runs of 50 ticks or less change nothing, not even the encounter count.
		if (time > 50) {
			encounters++;
			if (others == 0)
				wins++;
			else
				losses++;
			// Each run weighs half of the running value. Five runs at 1 damage per tick, starting
			// from 0, give 1 - 0.5^5 = 0.96875.
			damageRatio = (damageRatio + (damageTaken / time)) / 2.0;
		}
	}
}
