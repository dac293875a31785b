package Noodles.navigation.states;

import Noodles.enemy.Enemy;
import Noodles.enemy.EnemyDot;
import Noodles.navigation.NavigationState;
import Noodles.navigation.NavigationStatistics;
import Noodles.stateOverhead.ExtendedRobot;
import Noodles.targeting.states.GF.WaveBullet;
import Noodles.utils.BotMath;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import robocode.HitByBulletEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;

/**
 * Orbits the enemy; for each bullet the enemy fires it takes the way round whose guess factor on
 * that bullet's wave has been hit least.
 */
public class WaveSurfer extends NavigationState {

	/**
	 * Static, so what is learned carries across rounds: hits per guess factor, 15 the middle.
	 */
	static int[] hits = new int[31];
	/**
	 * Created lazily by getStatistics. disable records into it, so getStatistics must have run
	 * before the first disable.
	 */
	private static NavigationStatistics statistics;
	ArrayList<WaveBullet> waves = new ArrayList<WaveBullet>();
	/**
	 * 1 goes round the enemy clockwise, -1 counter-clockwise.
	 */
	int direction = 1;
	private double damageTaken;
	private long startTime;

	public WaveSurfer(ExtendedRobot robot) {
		super(robot);
	}

	@Override
	public String getName() {
		return "WaveSurfer";
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void execute() {
		if (!Enemy.getEnemy().isReady()) {
			return;
		}
		WaveBullet surfed = null;
		double nearest = Double.POSITIVE_INFINITY;
		// Removing at i and stepping i back keeps the loop on the element that slid into place.
		for (int i = 0; i < waves.size(); i++) {
			WaveBullet wave = waves.get(i);
			// Positive means the wave has not reached the robot's centre yet. Waves up to 50 past
			// the centre are kept so onHitByBullet can still match them. Only waves still coming
			// are surfed, nearest first.
			double remaining = Point2D.distance(wave.startX, wave.startY, robot.getX(), robot.getY())
					- wave.getDistanceTravelled(robot.getTime());
			// 50 past the robot's centre the bullet can no longer hit it.
			if (remaining < -50) {
				waves.remove(i--);
			} else if (remaining > 0 && remaining < nearest) {
				surfed = wave;
				nearest = remaining;
			}
		}
		if (surfed != null) {
			// Both ways are simulated on the same wave so their bins can be compared.
			Point2D.Double clockwise = predict(surfed, 1);
			Point2D.Double counter = predict(surfed, -1);
			int clockwiseHits = hits[surfed.getFactorIndex(clockwise.x, clockwise.y)];
			int counterHits = hits[surfed.getFactorIndex(counter.x, counter.y)];
			// On a tie it keeps going the way it goes.
			if (clockwiseHits < counterHits)
				direction = 1;
			else if (counterHits < clockwiseHits)
				direction = -1;
		}
		double angle = orbit(new Point2D.Double(robot.getX(), robot.getY()), direction)
				- robot.getHeadingRadians();
		// Never turns past 90 degrees; it drives backwards instead.
		robot.setTurnRightRadians(Math.atan(Math.tan(angle)));
		robot.setAhead(Math.cos(angle) < 0 ? -100 : 100);
	}

	/**
	 * Where going round the enemy the given way puts the robot when the wave reaches it, tick by
	 * tick as execute steers.
	 */
	private Point2D.Double predict(WaveBullet wave, int way) {
		Point2D.Double position = new Point2D.Double(robot.getX(), robot.getY());
		double heading = robot.getHeadingRadians();
		double velocity = robot.getVelocity();
		long time = robot.getTime();
		// Ends because the robot moves at most 8 a tick, while a bullet's speed of at least 11
		// widens the wave faster.
		do {
			double angle = orbit(position, way) - heading;
			// At speed 8 the body turns at most 4 degrees a tick, at rest 10.
			double maxTurn = Rules.getTurnRateRadians(Math.abs(velocity));
			heading += Math.max(-maxTurn, Math.min(maxTurn, Math.atan(Math.tan(angle))));
			// Speeds up by 1 a tick the way it drives, brakes by 2 against it.
			double ahead = Math.cos(angle) < 0 ? -1 : 1;
			velocity += (velocity * ahead < 0 ? Rules.DECELERATION : Rules.ACCELERATION) * ahead;
			// Speed is held to ±8 however long the acceleration runs.
			velocity = Math.max(-Rules.MAX_VELOCITY, Math.min(Rules.MAX_VELOCITY, velocity));
			position = project(position, heading, velocity);
			time++;
		} while (position.distance(wave.startX, wave.startY) > wave.getDistanceTravelled(time));
		return position;
	}

	/**
	 * Heading at right angles to the enemy, turned in from the walls until 160 ahead lies inside
	 * the field.
	 */
	private double orbit(Point2D.Double position, int way) {
		EnemyDot enemy = Enemy.getEnemy().getNewest();
		// Inset by 18, half the robot's width, so the robot's centre keeps its body off the walls.
		Rectangle2D.Double field = new Rectangle2D.Double(18, 18, robot.getBattleFieldWidth() - 36,
				robot.getBattleFieldHeight() - 36);
		// atan2(dx, dy) gives a heading in the engine's convention: 0 north, clockwise. Adding 90
		// degrees in the chosen way turns it along the orbit.
		double angle = Math.atan2(position.x - enemy.ex, position.y - enemy.ey) + way * Math.PI / 2;
		// Each 0.05 step bends the heading toward the enemy until a point 160 ahead falls inside
		// the field.
		while (!field.contains(project(position, angle, 160))) {
			angle += way * 0.05;
		}
		return angle;
	}

	/**
	 * Uses sin for x and cos for y, to match headings measured clockwise from north.
	 */
	private static Point2D.Double project(Point2D.Double from, double angle, double length) {
		return new Point2D.Double(from.x + Math.sin(angle) * length, from.y + Math.cos(angle) * length);
	}

	/**
	 * An energy drop of 0.1 to 3.0 that our own hits did not cause is a shot: its wave starts where
	 * the enemy was at the scan before, centred on where we were then.
	 */
	@Override
	public void onScannedRobot(ScannedRobotEvent event) {
		EnemyDot now = Enemy.getEnemy().getNewest();
		EnemyDot before = Enemy.getEnemy().list.getNewest(2);
		// Needs two scans of history before a drop can be measured.
		if (before == null) {
			return;
		}
		double drop = before.ee - now.ee;
		// Subtracts the energy our bullets took. Example: 96 to 93.5 with a hit of 0.5 leaves a
		// shot of 2.
		for (double damage : now.dmgTaken) {
			drop -= damage;
		}
		if ((drop >= Rules.MIN_BULLET_POWER) && (drop <= Rules.MAX_BULLET_POWER)) {
			double bearing = Math.atan2(before.rx - before.ex, before.ry - before.ey);
			// Sign of the enemy-relative lateral velocity at the scan before, so guess factors
			// read the same in either direction.
			int lateral = (before.rv * Math.sin(before.rh - bearing) < 0) ? -1 : 1;
			// The drop shows one tick after the shot, so the wave is timed from the tick before.
			waves.add(new WaveBullet(before.ex, before.ey, bearing, drop, lateral, robot.getTime() - 1, hits));
		}
	}

	/**
	 * Counts the hit at the robot's guess factor on the wave the bullet came on: the one of its
	 * power that has come as far as the robot.
	 */
	@Override
	public void onHitByBullet(HitByBulletEvent event) {
		// Summed for this state's statistics when it is disabled.
		damageTaken += BotMath.calculateDamage(event.getPower());
		// Removing inside the loop is only sound because it returns at once.
		for (WaveBullet wave : waves) {
			double distance = Point2D.distance(wave.startX, wave.startY, robot.getX(), robot.getY());
			if ((Math.abs(wave.power - event.getPower()) < 0.01)
					&& (Math.abs(wave.getDistanceTravelled(robot.getTime()) - distance) < 50)) {
				hits[wave.getFactorIndex(robot.getX(), robot.getY())]++;
				waves.remove(wave);
				return;
			}
		}
	}

	@Override
	public void enable() {
		startTime = robot.getTime();
		damageTaken = 0;
		// 5 is onHitByBullet and 9 is onScannedRobot in ExtendedRobot's numbering.
		robot.addEventListener(5, this);
		robot.addEventListener(9, this);
		robot.setBodyColor(Color.ORANGE);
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
		// The run length in ticks decides whether NavigationStatistics counts it.
		statistics.update(robot.getOthers(), damageTaken, robot.getTime() - startTime);
	}
}
