package Noodles.targeting.states.intercepting;

import Noodles.utils.BotMath;

import java.awt.geom.Point2D;

/**
 * Where a bullet fired now meets an enemy that keeps its speed and turn rate; headings in radians,
 * results in degrees.
 */
public class InterceptCircular {

	public Point2D.Double impactPoint = new Point2D.Double();
	public double bulletHeading_deg;
	/**
	 * Largest gun error in degrees that still hits a robot, half as wide as it is, at the impact
	 * point.
	 */
	public double angleThreshold;

	public void calculate(double robotX, double robotY, double enemyX, double enemyY,
			double enemyHeading, double enemyVelocity, double bulletPower,
			double enemyAngularVelocity) {
		double bulletSpeed = BotMath.getBulletSpeed(bulletPower);
		double heading = enemyHeading;
		// The loop ends only if the bullet outruns the enemy. Time starts at 0, so an enemy
		// already at the robot yields its own position.
		impactPoint.setLocation(enemyX, enemyY);
		// One tick at a time: the enemy turns, then moves, until the bullet has come as far.
		for (long time = 0; impactPoint.distance(robotX, robotY) > bulletSpeed * time; time++) {
			heading += enemyAngularVelocity;
			impactPoint.x += Math.sin(heading) * enemyVelocity;
			impactPoint.y += Math.cos(heading) * enemyVelocity;
		}
		// atan2(dx, dy) is a heading clockwise from north, which the gun expects.
		bulletHeading_deg = Math.toDegrees(Math.atan2(impactPoint.x - robotX, impactPoint.y - robotY));
		// 18 is half the robot's 36 width. At distance 18 the threshold is 45 degrees, at 180
		// about 5.7.
		angleThreshold = Math.toDegrees(Math.atan(18.0 / impactPoint.distance(robotX, robotY)));
	}
}
