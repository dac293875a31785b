/*
 * Marks a State subclass as a gun-targeting mode, passing the robot on to State.
 */
package Noodles.targeting;

import Noodles.stateOverhead.ExtendedRobot;
import Noodles.stateOverhead.State;

public abstract class TargetingState extends State
{
	
	public TargetingState(ExtendedRobot robot)
	{
		super(robot);
	}
		
}
