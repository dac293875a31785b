/*
 * Steers the robot by anti-gravity. Each call to execute sums a force vector from every GravPoint
 * in gravpoints, plus inverse-cube pushes from the four walls, then sets a short turn and move
 * against that vector, so positive power pulls and negative power pushes. Subclasses add points
 * and adjust them in handlePoints, which runs after updatePoints has updated each point and
 * dropped any whose power magnitude is below 0.01. Scans keep one repelling enemy point at the
 * last seen position, and disable reports damage and elapsed time to a class-wide statistics
 * object.
 */
package Noodles.navigation.states;

import Noodles.gravitation.GravPoint;
import Noodles.navigation.NavigationState;
import Noodles.navigation.NavigationStatistics;
import Noodles.stateOverhead.ExtendedRobot;
import Noodles.utils.BotMath;

import java.util.ArrayList;
import java.util.Iterator;

import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class GraviBase extends NavigationState {

	/**
	 * Shared by every GraviBase instance and created lazily in getStatistics; each subclass
	 * declares its own static copy.
	 */
	private static NavigationStatistics statistics;
	protected ArrayList<GravPoint> gravpoints = new ArrayList<GravPoint>();	
	private GravPoint enemyPoint = null;
	protected double targetBearing;
	protected double energy;
	protected double damageTaken;
	protected long startTime;

	@Override
	public void execute() {
		double xforce = 0;
		double yforce = 0;
		double force;
		double ang;
		GravPoint g;

		for (Iterator<GravPoint> i = gravpoints.iterator(); i.hasNext();) {

			g = i.next();
			// Force falls off as the distance raised to exp; e.g. power -1000 at distance 100 with
			// exp 1.8 gives -1000 / 3981 ≈ -0.25.
			force = g.power / Math.pow(getRange(robot.getX(), robot.getY(),
					g.x, g.y), g.exp);
			// Compass bearing (0 is north, clockwise) of the vector from the point to the robot;
			// sin and cos then split the force along it.
			ang = Utils.normalRelativeAngle(Math.PI / 2 - Math.atan2(
					robot.getY() - g.y, robot.getX() - g.x));
			xforce += Math.sin(ang) * force;
			yforce += Math.cos(ang) * force;
		}
		// Runs after summing, so changes made to points here only affect the next call's force.
		updatePoints();
		handlePoints();
		
		// repulsion from the four walls
		xforce += 5000 / Math.pow(getRange(robot.getX(), robot.getY(),
				robot.getBattleFieldWidth(), robot.getY()), 3);
		xforce -= 5000 / Math.pow(getRange(robot.getX(), robot.getY(), 0, robot
				.getY()), 3);
		yforce += 5000 / Math.pow(getRange(robot.getX(), robot.getY(), robot
				.getX(), robot.getBattleFieldHeight()), 3);
		yforce -= 5000 / Math.pow(getRange(robot.getX(), robot.getY(), robot
				.getX(), 0), 3);

		// Moves against the summed vector: a positive-power point yields a vector pointing away
		// from itself, so subtracting it draws the robot toward that point.
		goTo(robot.getX() - xforce, robot.getY() - yforce);
	}
	
	protected void handlePoints(){
		
	}

	private void updatePoints() {
		GravPoint g;
		ArrayList<GravPoint> toDelete = new ArrayList<GravPoint>();
		
		for (Iterator<GravPoint> i = gravpoints.iterator(); i.hasNext();) {
			g = i.next();
			g.update();
			if(Math.abs(g.power) < 0.01){
				toDelete.add(g);
			}
		}
		
		for (Iterator<GravPoint> i = toDelete.iterator(); i.hasNext();) {
			g = i.next();
			gravpoints.remove(g);
		}
	}

	/**
	 * Only 20 units are set per call, so the path is recomputed from fresh forces on each execute.
	 */
	void goTo(double x, double y) {
		double dist = 20;
		double angle = Math.toDegrees(BotMath.absbearing(robot.getX(), robot.getY(), x, y));
		double r = turnTo(angle);
		robot.setAhead(dist * r);
	}

	/**
	 * Turns by at most 90 degrees and returns -1 when driving backward is shorter; e.g. heading 0
	 * toward 170 gives -170, which becomes a 10 degree left turn with the robot reversing.
	 */
	int turnTo(double angle) {
		double ang;
		int dir;
		ang = Utils.normalRelativeAngleDegrees(robot.getHeading() - angle);
		if (ang > 90) {
			ang -= 180;
			dir = -1;
		} else if (ang < -90) {
			ang += 180;
			dir = -1;
		} else {
			dir = 1;
		}
		robot.setTurnLeft(ang);
		return dir;
	}

	double getRange(double x1, double y1, double x2, double y2) { 
		double x = x2 - x1;
		double y = y2 - y1;
		
		return Math.sqrt((x * x) + (y * y));
	}

	@Override
	public void onHitByBullet(HitByBulletEvent event) {
		damageTaken += BotMath.calculateDamage(event.getPower());
	}


	@Override
	public void onScannedRobot(ScannedRobotEvent event) {
		// Absolute bearing is heading plus relative bearing; Robocode's compass angles give x from
		// sine and y from cosine.
		targetBearing = event.getBearingRadians();
		double eAbsBearing;
		// The enemy point is created once with power -1000 and exponent 1.8, then only moved.
		if(enemyPoint == null){
			eAbsBearing = robot.getHeadingRadians() + event.getBearingRadians();
			enemyPoint = new GravPoint(robot.getX() + event.getDistance() * Math.sin(eAbsBearing),
					robot.getY() + event.getDistance() * Math.cos(eAbsBearing),-1000, 1.8);
			gravpoints.add(enemyPoint);
		} else {
			eAbsBearing = robot.getHeadingRadians() + event.getBearingRadians();
			enemyPoint.x = robot.getX() + event.getDistance() * Math.sin(eAbsBearing);
			enemyPoint.y = robot.getY() + event.getDistance() * Math.cos(eAbsBearing);
		}
	}

	public GraviBase(ExtendedRobot robot) {
		super(robot);
	}


	@Override
	public String getName() {
		return "GraviBase";
	}


	@Override
	public boolean isValid() {
		return true;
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
		robot.removeEventListener(6, this);
		robot.removeEventListener(7, this);
		updateStatistics();
	}


	/**
	 * Resets the counters that disable reports and adds the four corner repellers with power
	 * -100000 and exponent 2.75.
	 */
	@Override
	public void enable() {
		startTime = robot.getTime();
		energy = robot.getEnergy();
		damageTaken = 0;
		robot.addEventListener(5, this);
		robot.addEventListener(9, this);
		robot.addEventListener(6, this);
		robot.addEventListener(7, this);
		
		// strong repulsion from the four corners
	    gravpoints.add(new GravPoint(0, robot.getBattleFieldHeight(),
	            -100000, 2.75));
	    gravpoints.add(new GravPoint(robot.getBattleFieldWidth(), robot.getBattleFieldHeight(),
	            -100000, 2.75));
	    gravpoints.add(new GravPoint(robot.getBattleFieldWidth(), 0,
	            -100000, 2.75));
	    gravpoints.add(new GravPoint(0, 0, -100000, 2.75));
	}


	protected void updateStatistics() {
		statistics.update(robot.getOthers(), damageTaken, robot.getTime() - startTime);
	}
	

}
