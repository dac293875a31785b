package Noodles.stateOverhead;

/**
 * Part of the robot that is switched on once a round, run each turn and switched off at the end.
 */
public interface CommandListener {

	/**
	 * Runs in the order the listeners were added, as do execute and disable.
	 */
	public void enable();

	public void disable();

	/**
	 * Called every turn by ExtendedRobot.executeTurn.
	 */
	public void execute();
}
