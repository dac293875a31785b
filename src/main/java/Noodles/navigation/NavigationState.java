/*
 * Base type for states held by NavigationStateManager. It adds nothing to State.
 */
package Noodles.navigation;

import Noodles.stateOverhead.ExtendedRobot;
import Noodles.stateOverhead.State;

public abstract class NavigationState extends State {

	public NavigationState(ExtendedRobot robot) {
		super(robot);
	}
}
