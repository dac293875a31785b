/*
 * A Robocode robot that builds navigation and targeting state managers, registers them as command
 * listeners, then loops forever, calling executeTurn and then execute. Each radar scan stores an
 * enemy snapshot in the shared Enemy singleton, together with the damage our bullets dealt since
 * the previous scan. Once two snapshots exist and the enemy's energy reads zero, the loop also
 * aims at the latest position and fires minimum-power bullets. The finally block calls disable
 * when run exits.
 */
package Noodles;

import Noodles.enemy.Enemy;
import Noodles.enemy.EnemyDot;
import Noodles.navigation.NavigationStateManager;
import Noodles.navigation.states.Gravi_Avoid;
import Noodles.navigation.states.Gravi_Random;
import Noodles.navigation.states.Gravi_Walls_Avoid;
import Noodles.navigation.states.Ram;
import Noodles.navigation.states.WaveSurfer;
import Noodles.stateOverhead.ExtendedRobot;
import Noodles.targeting.TargetingStateManager;
import Noodles.targeting.states.Circular;
import Noodles.targeting.states.GuessFactor;
import Noodles.targeting.states.Matcher;
import Noodles.utils.BotMath;

import java.awt.Color;
import java.awt.Graphics2D;

import robocode.BulletHitEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Challenge extends ExtendedRobot {

	/**
	 * Damage of each bullet hit since the last scan. onBulletHit appends to it and processEnemy
	 * hands it to the new snapshot, then starts a fresh empty array.
	 */
	double[] dmg = new double[0];
	
	public void run() {
		try {
			// With all three set, the gun, radar and body turn independently of each other.
			setAdjustGunForRobotTurn(true);
			setAdjustRadarForGunTurn(true);
			setAdjustRadarForRobotTurn(true);
			
			navigation = new NavigationStateManager(this);
			navigation.addState(new WaveSurfer(this));
			navigation.addState(new Gravi_Random(this));
			navigation.addState(new Gravi_Avoid(this));
			navigation.addState(new Gravi_Walls_Avoid(this));
			navigation.addState(new Ram(this));
			addCommandListener(navigation);
			
			targeting = new TargetingStateManager(this);
			targeting.addState(new Matcher(this));
			targeting.addState(new GuessFactor(this));
			targeting.addState(new Circular(this));
			addCommandListener(targeting);
			
			enable();
			// Spins the radar two full turns so the first scan can happen; onScannedRobot then
			// takes over the radar.
			setTurnRadarLeft(720D);
			
			while (true) {
				executeTurn();
				
				if (Enemy.getEnemy().isReady() && Enemy.getEnemy().getEnergy() == 0.0) {
					EnemyDot tmp = Enemy.getEnemy().getNewest();
					// atan2(dx, dy) gives a bearing measured clockwise from north, matching
					// Robocode headings.
					double gunTurn = Utils.normalRelativeAngle(Math.atan2(tmp.ex - getX(), tmp.ey - getY()) - getGunHeadingRadians());
					// At 180 px the tolerance below is atan2(18, 180) ≈ 0.0997 rad, about 5.7
					// degrees.
					setTurnGunRightRadians(gunTurn);
					// Fires only once the gun points within the enemy's half width, whatever the body does.
					if (Math.abs(gunTurn) < Math.atan2(18, Math.hypot(tmp.ex - getX(), tmp.ey - getY()))) {
						setFire(Rules.MIN_BULLET_POWER);
					}
				}
				execute();
			}
		} finally {
			disable();
		}
	}
	
	public void onScannedRobot(ScannedRobotEvent event) {
		// Degrees the radar must turn to face the enemy, normalized to [-180, 180).
		double angle = Utils.normalRelativeAngleDegrees(event.getBearing() + getHeading() - getRadarHeading());
		// Overshoots by 10 degrees so the radar sweeps past the enemy and scans it again. For
		// example, 5 becomes 15 and -3 becomes -13.
		angle = (angle > 0.0) ? angle + 10.0 : angle - 10.0;
		setTurnRadarRight(angle);
		// The snapshot is stored before the superclass handler runs.
		processEnemy(event);
		super.onScannedRobot(event);
	}
	
	private void processEnemy(ScannedRobotEvent event) {
		Enemy.getEnemy().addEnemyDot(event, this, dmg);
		dmg = new double[0];
	}

	public void onBulletHit(BulletHitEvent e) {
		// Builds a new array one slot longer instead of writing into the old one, so arrays
		// already held by snapshots are left unchanged.
		double[] tmp = new double[dmg.length + 1];
		for (int i = 0; i < dmg.length; i++) {
			tmp[i] = dmg[i];
		}
		tmp[dmg.length] = BotMath.calculateDamage(e.getBullet().getPower());
		dmg = tmp;
		super.onBulletHit(e);
	}
	
	public void onPaint(Graphics2D g) {
		g.setColor(new Color(0xFF, 0x00, 0x00, 128));
		if (Enemy.getEnemy().isReady()) {
			// Marks the newest enemy position with a 1×1 rectangle, only once two snapshots exist.
			g.drawRect((int) Enemy.getEnemy().getNewest().ex, (int) Enemy.getEnemy().getNewest().ey, 1, 1);
		}
	}
}
