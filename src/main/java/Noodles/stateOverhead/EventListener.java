/*
 * Base of every state's event handling: ExtendedRobot calls these handlers only for listeners
 * registered on the matching event number, so a subclass overrides just the events it needs.
 */
package Noodles.stateOverhead;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;

/**
 * Receives the robot's events once registered with ExtendedRobot.addEventListener; every handler
 * does nothing until overridden.
 */
public class EventListener {

	/**
	 * Registered under number 0; numbers 3, 4 and 8 have no handler here or in ExtendedRobot's
	 * dispatch.
	 */
	public void onBulletHit(BulletHitEvent event) {
	}

	public void onBulletHitBullet(BulletHitBulletEvent event) {
	}

	public void onBulletMissed(BulletMissedEvent event) {
	}

	public void onHitByBullet(HitByBulletEvent event) {
	}

	public void onHitRobot(HitRobotEvent event) {
	}

	public void onHitWall(HitWallEvent event) {
	}

	public void onScannedRobot(ScannedRobotEvent event) {
	}
}
