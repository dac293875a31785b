package Noodles.targeting.states.GF;

import Noodles.utils.BotMath;

import java.awt.geom.Point2D;

import robocode.util.Utils;

/**
 * A bullet's wave: a circle spreading from where it was fired at the bullet's speed. Once it
 * reaches the target it counts the guess factor at which the target stands.
 */
public class WaveBullet {

	public double startX, startY, power;
	private double startBearing;
	private long fireTime;
	/**
	 * Lateral direction of the target when fired, 1 or -1, so bins mean the same either way.
	 */
	private int direction;
	/**
	 * Bin array shared with whoever passed it in; every count lands there.
	 */
	private int[] returnSegment;

	public WaveBullet(double x, double y, double bearing, double power, int direction, long time,
			int[] segment) {
		startX = x;
		startY = y;
		startBearing = bearing;
		this.power = power;
		this.direction = direction;
		fireTime = time;
		returnSegment = segment;
	}

	public double getDistanceTravelled(long currentTime) {
		// Speed follows the bullet power: power 2 flies 14 a tick, so 14 ticks give 196.
		return (currentTime - fireTime) * BotMath.getBulletSpeed(power);
	}

	/**
	 * Bin of the guess factor at (x, y): 0 for -1, 15 for straight at startBearing, 30 for 1.
	 */
	public int getFactorIndex(double x, double y) {
		// Normalised to -π..π so an offset across north does not wrap.
		double offset = Utils.normalRelativeAngle(Math.atan2(x - startX, y - startY) - startBearing);
		double guessFactor = Math.max(-1, Math.min(1, offset / BotMath.maxEscapeAngle(power))) * direction;
		int middle = (returnSegment.length - 1) / 2;
		// With 31 bins the middle is 15. Guess factor 1/3 gives round(15 * 4/3) = 20. An odd
		// length keeps 0 and length - 1 reachable.
		return (int) Math.round(middle * (guessFactor + 1));
	}

	/**
	 * Counts the target's guess factor once the wave has reached it, and then returns true.
	 */
	public boolean checkHit(double enemyX, double enemyY, long currentTime) {
		// Counts again on every call once reached; the caller must drop the wave after the first
		// true.
		if (Point2D.distance(startX, startY, enemyX, enemyY) <= getDistanceTravelled(currentTime)) {
			returnSegment[getFactorIndex(enemyX, enemyY)]++;
			return true;
		}
		return false;
	}
}
