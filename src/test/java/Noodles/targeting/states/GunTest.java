/*
 * Tests the guns' aiming helpers and the Circular and GuessFactor states by driving them through
 * FakePeer. The peer's value map supplies position, energy and gun heading, and the peer records
 * calls such as setTurnGun and fire, which the tests read back with last. Before each test,
 * enemyAhead clears the shared Enemy singleton and records the same scan twice. The GuessFactor
 * test writes to the static stats table and zeroes that cell again at its end.
 */
package Noodles.targeting.states;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Noodles.FakePeer;
import Noodles.enemy.Enemy;
import Noodles.stateOverhead.ExtendedRobot;
import Noodles.targeting.states.GF.WaveBullet;
import Noodles.targeting.states.intercepting.InterceptCircular;
import Noodles.utils.BotMath;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import robocode.ScannedRobotEvent;

/**
 * The guns' helpers, and Circular and GuessFactor fed as the robot feeds them: robot at
 * (400, 300) facing north, enemy 200 straight ahead going east at 8.
 */
class GunTest {

	ExtendedRobot robot = new ExtendedRobot();
	FakePeer peer = FakePeer.attach(robot);
	/**
	 * Bearing 0 at distance 200 puts the enemy at (400, 500); heading π/2 with velocity 8 means it
	 * moves east at 8 per tick.
	 */
	ScannedRobotEvent scan = new ScannedRobotEvent("sample.Target", 100, 0, 200, Math.PI / 2, 8, false);

	@BeforeEach
	void enemyAhead() {
		// Enemy is a singleton, so without this call dots from earlier tests would carry over.
		Enemy.getEnemy().delete();
		peer.values.put("getX", 400.0);
		peer.values.put("getY", 300.0);
		Enemy.getEnemy().addEnemyDot(scan, robot, new double[0]);
		Enemy.getEnemy().addEnemyDot(scan, robot, new double[0]);
	}

	@Test
	void interceptAimsStraightAtAStillEnemyAndLeadsAMovingOrTurningOne() {
		InterceptCircular still = new InterceptCircular();
		still.calculate(400, 300, 400, 500, 0, 0, 3, 0);
		assertEquals(400, still.impactPoint.x, 1e-9);
		assertEquals(0, still.bulletHeading_deg, 1e-9);
		// The threshold is the angle half a width of 18 subtends at distance 200, atan(0.09),
		// about 5.1 degrees.
		assertEquals(Math.toDegrees(Math.atan(18 / 200.0)), still.angleThreshold, 1e-9);

		InterceptCircular straight = new InterceptCircular();
		straight.calculate(400, 300, 400, 500, Math.PI / 2, 8, 3, 0);
		// The enemy moves 8 east per tick, so the impact x offset divided by 8 gives the flight
		// time in ticks.
		double ticks = (straight.impactPoint.x - 400) / 8;
		assertEquals(500, straight.impactPoint.y, 1e-9);
		// A power 3 bullet moves 11 per tick, so the impact lies within reach after that many
		// ticks but not one tick earlier.
		assertTrue(straight.impactPoint.distance(400, 300) <= 11 * ticks);
		assertTrue(straight.impactPoint.distance(400, 300) > 11 * (ticks - 1));
		assertEquals(Math.toDegrees(Math.atan2(straight.impactPoint.x - 400, 200)), straight.bulletHeading_deg, 1e-9);

		InterceptCircular turning = new InterceptCircular();
		turning.calculate(400, 300, 400, 500, Math.PI / 2, 8, 3, 0.1);
		// A positive turn rate bends the eastward path clockwise toward the south, so impact y
		// drops below 500.
		assertTrue(turning.impactPoint.y < 500);
	}

	@Test
	void waveCountsNothingBeforeItArrivesThenTheEnemysGuessFactorOnce() {
		double angle = BotMath.maxEscapeAngle(3) / 3;
		for (int direction : new int[] { 1, -1 }) {
			int[] bins = new int[31];
			WaveBullet wave = new WaveBullet(0, 0, 0, 3, direction, 0, bins);
			// At speed 11 the wave covers 99 by time 9, short of the target's 110, and 121 by time
			// 11. A guess factor of 1/3 over 31 bins is 15 ± 5, so it lands in bin 20 or bin 10
			// depending on direction.
			assertFalse(wave.checkHit(110 * Math.sin(angle), 110 * Math.cos(angle), 9));
			assertEquals(0, bins[20] + bins[10]);
			assertTrue(wave.checkHit(110 * Math.sin(angle), 110 * Math.cos(angle), 11));
			assertEquals(1, bins[direction == 1 ? 20 : 10]);
			assertEquals(1, Arrays.stream(bins).sum());
		}
	}

	@Test
	void bulletPowerStaysWithinTheRules() {
		assertEquals(2, robot.getBulletPower(), 1e-9);
		peer.values.put("getEnergy", 0.5);
		// With energy 0.5, the power falls to the 0.1 minimum.
		assertEquals(0.1, robot.getBulletPower(), 1e-9);
	}

	@Test
	void circularTurnsTheGunToTheInterceptAndFiresOnceAimed() {
		Circular circular = new Circular(robot);
		circular.getStatistics();
		circular.enable();
		InterceptCircular intercept = new InterceptCircular();
		intercept.calculate(400, 300, 400, 500, Math.PI / 2, 8, robot.getBulletPower(), 0);

		circular.execute();
		assertEquals(Math.toRadians(intercept.bulletHeading_deg), peer.last("setTurnGun"), 1e-9);
		// The gun is not yet at the intercept heading, so it does not fire.
		assertEquals(null, peer.last("fire"));
		assertEquals(intercept.impactPoint.x, robot.x, 1e-9);

		// Once the gun heading matches the intercept heading, the next execute fires.
		peer.values.put("getGunHeading", Math.toRadians(intercept.bulletHeading_deg));
		circular.execute();
		assertEquals(robot.getBulletPower(), peer.last("fire"), 1e-9);
	}

	@Test
	void guessFactorAimsAtItsMostHitBinAndFiresAWave() {
		GuessFactor guessFactor = new GuessFactor(robot);
		guessFactor.getStatistics();
		guessFactor.enable();
		// Power 2 at 200: speed 14 and distance row 2; bin 25 is guess factor 2/3.
		GuessFactor.stats[3][2][25] = 5;
		double offset = 2.0 / 3 * BotMath.maxEscapeAngle(2);

		guessFactor.onScannedRobot(scan);
		assertEquals(offset, peer.last("setTurnGun"), 1e-9);
		assertEquals(null, peer.last("fire"));

		peer.values.put("getGunHeading", offset);
		guessFactor.onScannedRobot(scan);
		assertEquals(2, peer.last("fire"), 1e-9);
		assertEquals(1, guessFactor.waves.size());
		// stats is static, so this cell is reset to keep other tests unaffected.
		GuessFactor.stats[3][2][25] = 0;
	}
}
