/*
 * Anti-gravity variant that adds one repelling point per wall (power -5000, exponent 2) and a weak
 * center point, then after each point update slides every wall point along its wall so it stays
 * level with the robot. Enabling colors the body pink, and statistics go into this class's own
 * shared object.
 */
package Noodles.navigation.states;

import Noodles.gravitation.GravPoint;
import Noodles.navigation.NavigationStatistics;
import Noodles.stateOverhead.ExtendedRobot;

import java.awt.Color;

public class Gravi_Avoid extends GraviBase{

	private static NavigationStatistics statistics;
	private GravPoint north = null;
	private GravPoint east = null;
	private GravPoint west = null;
	private GravPoint south = null;
	
	public Gravi_Avoid(ExtendedRobot robot) {
		super(robot);
		north = new GravPoint(robot.x, robot.getBattleFieldHeight(), -5000, 2);
	    east =  new GravPoint(robot.getBattleFieldWidth(), robot.y, -5000, 2);
	    west = new GravPoint(0,robot.y, -5000, 2);
	    south = new GravPoint(robot.x, 0, -5000, 2);
	    gravpoints.add(north);
	    gravpoints.add(east);
	    gravpoints.add(west);
	    gravpoints.add(south);
	    
	    // Exponent 0 makes the divisor 1, so this adds a constant pull of 1 toward the center at
	    // any distance.
	    gravpoints.add(new GravPoint(robot.getBattleFieldWidth()/2, robot.getBattleFieldHeight()/2, 1, 0));

	    
	}
	
	@Override
	public void enable() {
		super.enable();
		robot.setBodyColor(Color.PINK);
	   
	}
	
	@Override
	protected void handlePoints() {
		// keep the wall points level with the robot
	    north.x = robot.x;
	    east.y = robot.y;
	    west.y = robot.y;
	    south.x = robot.x;
		

	}

	@Override
	public String getName() {
		return "Gravi_Avoid";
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
