/*
 * A lazily created singleton that keeps a rolling history of the last 20 enemy snapshots and
 * derives values from it. Most getters read the newest snapshot, so callers check isReady, which
 * needs two snapshots, first, as Challenge does. Each addEnemyDot also estimates the enemy's last
 * bullet power from the drop in its energy between the two newest scans.
 */
package Noodles.enemy;

import Noodles.stateOverhead.ExtendedRobot;

import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Enemy {

	/**
	 * The shared instance. delete clears it, and the next getEnemy call then builds an empty one.
	 */
	private static Enemy ENEMY = null;

	public EnemyDotList list = new EnemyDotList(20);

	/**
	 * Stays at the minimum bullet power until an energy drop in the bullet-power range is seen.
	 */
	public double lastShot = Rules.MIN_BULLET_POWER;

	public static Enemy getEnemy() {
		if (ENEMY == null) {
			ENEMY = new Enemy();
		}
		return ENEMY;
	}

	public boolean isReady() {
		if (ENEMY == null) {
			return false;
		}
		return list.isReady();
	}

	public void addEnemyDot(ScannedRobotEvent e, ExtendedRobot r, double[] dmg) {
		list.addEnemyDot(e, r, dmg);
		if (list.size() >= 2) {
			// Older energy minus newer. For example, 100 then 98 gives 2.0, which is kept, while a
			// drop of 3.5 is outside [0.1, 3] and is ignored.
			double difference = list.getNewest(2).ee - list.getNewest(1).ee;
			if ((difference <= Rules.MAX_BULLET_POWER) && (difference >= Rules.MIN_BULLET_POWER))
				lastShot = difference;
		}
	}

	public void delete() {
		ENEMY = null;
	}

	public EnemyDot getNewest() {
		return list.getNewest();
	}

	public double getX() {
		return list.getNewest().ex;
	}

	public double getY() {
		return list.getNewest().ey;
	}

	public double getEnergy() {
		return list.getNewest().ee;
	}

	public double getVelocity() {
		return list.getNewest().ev;
	}

	public double getHeading() {
		return list.getNewest().eh;
	}

	/**
	 * Distance from our recorded position to the enemy's, both taken from the newest snapshot.
	 */
	public double getDistance() {
		return Math.sqrt(Math.pow(list.getNewest().rx
				- list.getNewest().ex, 2.0)
				+ Math.pow(list.getNewest().ry
						- list.getNewest().ey, 2.0));
	}

	/**
	 * Absolute bearing in radians from us to the enemy, clockwise from north.
	 */
	public double getBearing() {
		return Utils
				.normalRelativeAngle(Math.atan2(
						list.getNewest().ex - list.getNewest().rx,
						list.getNewest().ey - list.getNewest().ry));
	}

	/**
	 * Heading change between the two newest scans, normalized to [-π, π). It is measured per scan
	 * interval, not per tick.
	 */
	public double getAngularVelocity() {
		return Utils.normalRelativeAngle(list.getNewest().eh
				- list.getNewest(2).eh);
	}

	/**
	 * True if any stored snapshot has a positive velocity. A negative velocity does not count.
	 */
	public boolean isMoving() {
		return list.isMoving();
	}
}
