/*
 * Anti-gravity variant where each call to handlePoints adds a fading attractor (power 500,
 * exponent 2) near one corner, 80 units in from both walls, so the robot is drawn around the
 * field. The added points leave the list only through the base class removing points whose power
 * drops below 0.01.
 */
package Noodles.navigation.states;

import Noodles.gravitation.FadingGravPoint;
import Noodles.navigation.NavigationStatistics;
import Noodles.stateOverhead.ExtendedRobot;

import java.awt.Color;

public class Gravi_Walls_Avoid extends GraviBase{

	private static NavigationStatistics statistics;

	public Gravi_Walls_Avoid(ExtendedRobot robot) {
		super(robot);

	    
	}
	
	@Override
	public void enable() {
		super.enable();
		robot.setBodyColor(Color.BLUE);
	   
	}
	
	@Override
	protected void handlePoints() {
		double offset = 80;
		// switch the attracting corner every 45 ticks
		int corner = (int) ((robot.getTime() / 45.0) % 4.0);
		
		switch (corner) {
		case 0:
			gravpoints.add(new FadingGravPoint(offset, robot
					.getBattleFieldHeight()
					- offset, 500, 2, 0.5));
			break;
		case 1:
			gravpoints.add(new FadingGravPoint(offset, offset, 500, 2,
					0.5));
			break;
		case 2:
			gravpoints.add(new FadingGravPoint(robot
					.getBattleFieldWidth()
					- offset, offset, 500, 2, 0.5));
			break;
		case 3:
			gravpoints.add(new FadingGravPoint(robot
					.getBattleFieldWidth()
					- offset, robot
					.getBattleFieldHeight()
					- offset, 500, 2, 0.5));
			break;
		default:
			break;
		}
		
		
	}

	@Override
	public String getName() {
		return "Gravi_Walls_Avoid";
	}
	
	@Override
	protected void updateStatistics() {
		statistics.update(robot.getOthers(), damageTaken, robot.getTime() - startTime);
	}
	
	@Override
	public NavigationStatistics getStatistics() {
		if (statistics == null) {
			statistics = new NavigationStatistics();
		}
		return statistics;

	}

}
