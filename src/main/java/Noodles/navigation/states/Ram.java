/*
 * Navigation state that drives at the scanned robot: each scan turns the body by the enemy's
 * bearing and sets 100 units ahead. Damage from bullet hits is summed between enable and disable,
 * and disable reports it with the remaining robot count and elapsed time to a statistics object
 * shared by all Ram instances and created on the first getStatistics call.
 */
package Noodles.navigation.states;

import Noodles.navigation.NavigationState;
import Noodles.navigation.NavigationStatistics;
import Noodles.stateOverhead.ExtendedRobot;
import Noodles.utils.BotMath;

import java.awt.Color;

import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

public class Ram extends NavigationState{

	private double damageTaken;
	private long startTime;
	private static NavigationStatistics statistics;

	public Ram(ExtendedRobot robot) {
		super(robot);
	}

	@Override
	public String getName() {
		return "Ram";
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void onScannedRobot(ScannedRobotEvent e) {
		// Turning right by the relative bearing points the body straight at the enemy.
		robot.setTurnRight(e.getBearing());
		robot.setAhead(100);
	}

	@Override
	public void enable() {
		startTime = robot.getTime();
		damageTaken = 0;
		robot.addEventListener(5, this);
		robot.addEventListener(9, this);
		robot.setBodyColor(Color.GREEN);
	}

	@Override
	public NavigationStatistics getStatistics() {
		if (statistics == null) {
			statistics = new NavigationStatistics();
		}
		return statistics;
	}

	@Override
	public void disable() {
		robot.removeEventListener(5, this);
		robot.removeEventListener(9, this);
		updateStatistics();		
	}
	
	@Override
	public void onHitByBullet(HitByBulletEvent event) {
		damageTaken += BotMath.calculateDamage(event.getPower());
	}
	
	private void updateStatistics() {
		statistics.update(robot.getOthers(), damageTaken, robot.getTime()
				- startTime);
	}

}
