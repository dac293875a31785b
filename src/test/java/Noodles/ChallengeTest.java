/*
 * Drives Challenge's scan handling, firing and painting against a peer that records every call;
 * each test starts with an empty enemy history and the robot at (400, 300).
 */
package Noodles;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Noodles.enemy.Enemy;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.ScannedRobotEvent;

class ChallengeTest {

	Challenge challenge = new Challenge();
	FakePeer peer = FakePeer.attach(challenge);

	@BeforeEach
	void emptyHistory() {
		Enemy.getEnemy().delete();
		peer.values.put("getX", 400.0);
		peer.values.put("getY", 300.0);
	}

	/**
	 * An enemy straight north of the robot, 200 away.
	 */
	void scan(double energy) {
		challenge.onScannedRobot(new ScannedRobotEvent("sample.Target", energy, 0, 200, 0, 0, false));
	}

	@Test
	void radarOvershootsTheEnemyBy10DegreesAndTheScanIsRecorded() {
		challenge.onScannedRobot(new ScannedRobotEvent("sample.Target", 100, Math.toRadians(25), 200, 0, 0, false));
		assertEquals(35, Math.toDegrees(peer.last("setTurnRadar")), 1e-9);
		challenge.onScannedRobot(new ScannedRobotEvent("sample.Target", 100, Math.toRadians(-25), 200, 0, 0, false));
		assertEquals(-35, Math.toDegrees(peer.last("setTurnRadar")), 1e-9);
		// Bearing -25 degrees from a heading of 0 at distance 200 puts the enemy at x = 400 +
		// 200·sin(-25°), about 315.5.
		assertEquals(400 + 200 * Math.sin(Math.toRadians(-25)), Enemy.getEnemy().getX(), 1e-9);
	}

	@Test
	void ourHitsGoOntoTheNextScanOnlyAndAnEnergyDropIsTheEnemysShot() {
		// A hit of power 2 costs the enemy 4·2 + 2·(2 − 1) = 10 energy, which must show up on the
		// next scan only.
		challenge.onBulletHit(new BulletHitEvent("sample.Target", 90, new Bullet(0, 0, 0, 2, "me", "sample.Target", false, 1)));
		scan(90);
		assertArrayEquals(new double[] { 10 }, Enemy.getEnemy().getNewest().dmgTaken);
		// Energy falling from 90 to 88.5 with no hit of ours in between is a drop of 1.5, taken as
		// the enemy's bullet power.
		scan(88.5);
		assertArrayEquals(new double[0], Enemy.getEnemy().getNewest().dmgTaken);
		assertEquals(1.5, Enemy.getEnemy().lastShot, 1e-9);
	}

	@Test
	void aDisabledEnemyGetsTheCheapestBulletAtItsPosition() {
		scan(0);
		scan(0);
		peer.values.put("getGunHeading", 0.05);
		// Making execute throw stops run at its first turn; the exception still leaves run, hence
		// assertThrows.
		peer.values.put("execute", new IllegalStateException("round over"));
		assertThrows(IllegalStateException.class, challenge::run);
		assertTrue(peer.calls.contains("setFire[0.1]"), peer.calls.toString());
		// The enemy is due north, so a gun heading of 0.05 radians needs a turn of -0.05 to point
		// straight at it.
		assertEquals(-0.05, peer.last("setTurnGun"), 1e-9);
		// The round's end cleared the history.
		assertEquals(null, Enemy.getEnemy().getNewest());
	}

	@Test
	void paintMarksTheEnemysNewestPosition() {
		scan(100);
		scan(100);
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		challenge.onPaint(g);
		// The enemy 200 north of (400, 300) sits at (400, 500); that pixel must be
		// half-transparent red (alpha 0x80), while the robot's own spot stays empty.
		assertEquals(0x80FF0000, image.getRGB(400, 500));
		assertEquals(0, image.getRGB(400, 300));
	}
}
