/*
 * Anti-gravity variant with one attractor (power 3000, exponent 2) that starts at the field center
 * and jumps to a new random spot whenever the robot comes within 50 units of it.
 */
package Noodles.navigation.states;

import Noodles.gravitation.GravPoint;
import Noodles.navigation.NavigationStatistics;
import Noodles.stateOverhead.ExtendedRobot;

import java.awt.Color;

public class Gravi_Random extends GraviBase{

	private static NavigationStatistics statistics;
	private GravPoint g = null;
	
	public Gravi_Random(ExtendedRobot robot) {
		super(robot);
	    g = new GravPoint(robot.getBattleFieldWidth() / 2, robot.getBattleFieldHeight() / 2, 3000, 2);
	    gravpoints.add(g);
	    
	}
	
	@Override
	public void enable() {
		super.enable();
		robot.setBodyColor(Color.CYAN);
	}
	
	@Override
	protected void handlePoints() {
		// once the attractor is reached, move it to a random spot in an ellipse inside the field
		if (Math.sqrt(Math.pow(g.x - robot.getX(), 2)
				+ Math.pow(g.y - robot.getY(), 2)) < 50) {

			// The square root of a uniform radius spreads points evenly over a unit disc; shifting
			// by 1, scaling by half of the field size minus 160, then adding 80 maps it onto an
			// ellipse 80 units in from each wall, e.g. width 800 gives x from 80 to 720.
			double angle = Math.random() * 2 * Math.PI;
			double radius = Math.random();

			double cx = Math.sqrt(radius) * Math.cos(angle);
			double cy = Math.sqrt(radius) * Math.sin(angle);

			cx = cx + 1;
			cy = cy + 1;

			double x = cx * ((robot.getBattleFieldWidth() - 160) / 2);
			double y = cy * ((robot.getBattleFieldHeight() - 160) / 2);

			x += 80;
			y += 80;

			g.x = x;
			g.y = y;
		}

	}

	@Override
	public String getName() {
		return "Gravi_Random";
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
