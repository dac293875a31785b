package Noodles.navigation.states;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Noodles.FakePeer;
import Noodles.enemy.Enemy;
import Noodles.stateOverhead.ExtendedRobot;
import Noodles.utils.BotMath;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import robocode.Bullet;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

/**
 * The robot at (400, 300) going east at 8, so counter-clockwise round the enemy 200 to the north.
 */
class WaveSurferTest {

	/**
	 * hits is static, so setUp clears it for each test.
	 */
	ExtendedRobot robot = new ExtendedRobot();
	FakePeer peer = FakePeer.attach(robot);
	WaveSurfer surfer = new WaveSurfer(robot);

	@BeforeEach
	void setUp() {
		Enemy.getEnemy().delete();
		Arrays.fill(WaveSurfer.hits, 0);
		peer.values.put("getX", 400.0);
		peer.values.put("getY", 300.0);
		// Heading π/2 is east.
		peer.values.put("getBodyHeading", Math.PI / 2);
		peer.values.put("getVelocity", 8.0);
		// Baseline energy for the drops measured by each test.
		scan(100);
	}

	void scan(double energy, double... ourHits) {
		// -π/2 off an east heading is north, so the enemy stands at (400, 500).
		ScannedRobotEvent event = new ScannedRobotEvent("sample.Target", energy, -Math.PI / 2, 200, 0, 0, false);
		Enemy.getEnemy().addEnemyDot(event, robot, ourHits);
		surfer.onScannedRobot(event);
	}

	@Test
	void aWaveStartsOnTheEnemysShotAndNotOnADropThatOurHitCaused() {
		// A 4-point drop fully caused by our hit is no shot.
		scan(96, 4);
		assertEquals(0, surfer.waves.size());
		// A drop of 2.5 less our 0.5 is a power-2 shot from the enemy's previous position.
		scan(93.5, 0.5);
		assertEquals(1, surfer.waves.size());
		assertEquals(2, surfer.waves.get(0).power, 1e-9);
		assertEquals(400, surfer.waves.get(0).startX, 1e-9);
		assertEquals(500, surfer.waves.get(0).startY, 1e-9);
	}

	@Test
	void afterHitsOnOneSideItGoesTheOtherWay() {
		scan(98);
		// Going on counter-clockwise gives guess factors above 0 on this wave.
		Arrays.fill(WaveSurfer.hits, 16, 31, 1);
		// Clockwise lands on unhit bins below 16, so it is taken.
		surfer.execute();
		assertEquals(1, surfer.direction);

		Arrays.fill(WaveSurfer.hits, 0);
		// Now clockwise's bins are the hit ones, so it turns back counter-clockwise.
		Arrays.fill(WaveSurfer.hits, 0, 15, 1);
		surfer.execute();
		assertEquals(-1, surfer.direction);
	}

	@Test
	void aHitIsCountedAtTheGuessFactorWhereTheRobotStoodOnItsWave() {
		scan(98);
		// 14 ticks after the shot the wave is 196 out; a third of the escape angle to the east of
		// its centre, the way the robot was going, is guess factor 1/3.
		double angle = Math.PI - BotMath.maxEscapeAngle(2) / 3;
		peer.values.put("getX", 400 + 196 * Math.sin(angle));
		peer.values.put("getY", 500 + 196 * Math.cos(angle));
		peer.values.put("getTime", 13L);

		// Power 1 does not match the power-2 wave, so nothing is counted.
		surfer.onHitByBullet(new HitByBulletEvent(0, new Bullet(0, 0, 0, 1, "sample.Target", null, false, 1)));
		assertEquals(0, Arrays.stream(WaveSurfer.hits).sum());
		surfer.onHitByBullet(new HitByBulletEvent(0, new Bullet(0, 0, 0, 2, "sample.Target", null, false, 2)));
		// Guess factor 1/3 falls in bin 20, and the matched wave is removed.
		assertEquals(1, WaveSurfer.hits[20]);
		assertEquals(1, Arrays.stream(WaveSurfer.hits).sum());
		assertEquals(0, surfer.waves.size());
	}
}
