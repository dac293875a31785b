package Noodles.stateOverhead;

/**
 * One way of moving or aiming; a manager enables it, runs it each turn and disables it.
 */
public abstract class State extends EventListener implements CommandListener {

	protected ExtendedRobot robot;

	public State(ExtendedRobot robot) {
		this.robot = robot;
	}

	/**
	 * Nothing each turn unless overridden, for states that act only on events.
	 */
	public void execute() {
	}

	/**
	 * The name the managers print on selection; ChallengeIT counts selections by it.
	 */
	public abstract String getName();

	public abstract boolean isValid();

	/**
	 * Return the same object every call so the records accumulate, as WaveSurfer does.
	 */
	public abstract Statistics getStatistics();
}
