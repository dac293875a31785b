package Noodles.stateOverhead;

/**
 * What a state manager weighs when it picks a state.
 */
public interface Statistics {

	/**
	 * Navigation prefers the lower value, targeting the higher, as StateManagerTest pins down.
	 */
	public double getDamageRatio();

	public double getWinLossRatio();

	/**
	 * Counted runs, which decide whether the ratios are real or defaults.
	 */
	public long getTrials();
}
