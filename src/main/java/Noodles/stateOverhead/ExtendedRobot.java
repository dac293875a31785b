package Noodles.stateOverhead;

import Noodles.enemy.Enemy;
import Noodles.navigation.NavigationStateManager;
import Noodles.targeting.TargetingStateManager;

import java.util.ArrayList;

import robocode.AdvancedRobot;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;

/**
 * Robot that runs its command listeners each turn and hands each event to the listeners
 * registered on its number: AdvancedRobot's handlers in alphabetical order, 0 onBulletHit to
 * 9 onScannedRobot.
 */
public class ExtendedRobot extends AdvancedRobot {

	public NavigationStateManager navigation;
	public TargetingStateManager targeting;

	/**
	 * The robot's position, set at the start of every turn.
	 */
	public double x, y;

	private ArrayList<CommandListener> commandListeners = new ArrayList<CommandListener>();
	/**
	 * Ten lists, indexed by handler number. Lists 3, 4 and 8 exist but are never dispatched from
	 * this class.
	 */
	private ArrayList<ArrayList<EventListener>> eventListeners = new ArrayList<ArrayList<EventListener>>();

	public ExtendedRobot() {
		// Every list is created up front, so numbers 0 to 9 are always valid. Any other number
		// throws IndexOutOfBoundsException.
		for (int i = 0; i < 10; i++) {
			eventListeners.add(new ArrayList<EventListener>());
		}
	}

	public void addCommandListener(CommandListener listener) {
		commandListeners.add(listener);
	}

	public void enable() {
		for (CommandListener listener : commandListeners) {
			listener.enable();
		}
	}

	public void executeTurn() {
		// Read once a turn. A listener that changes x affects the listeners after it, until the
		// next turn reads it again.
		x = getX();
		y = getY();
		for (CommandListener listener : commandListeners) {
			listener.execute();
		}
	}

	/**
	 * Ends the round: the listeners record their statistics and the next round's enemy history
	 * starts empty.
	 */
	public void disable() {
		for (CommandListener listener : commandListeners) {
			listener.disable();
		}
		// Cleared after disable, so the listeners can still read the enemy while recording.
		Enemy.getEnemy().delete();
	}

	public void addEventListener(int event, EventListener listener) {
		eventListeners.get(event).add(listener);
	}

	public void removeEventListener(int event, EventListener listener) {
		// Removes one occurrence only. A listener added twice stays registered once.
		eventListeners.get(event).remove(listener);
	}

	/**
	 * Stronger shots at close range, weaker ones as the robot's energy runs low.
	 */
	public double getBulletPower() {
		// At distance 200 with 100 energy: min(2, 10) = 2. At distance 100 the 4 is clamped to 3.
		// With 5 energy left, power falls to 0.5.
		double power = Math.min(400.0 / Enemy.getEnemy().getDistance(), getEnergy() / 10.0);
		return Math.max(Rules.MIN_BULLET_POWER, Math.min(Rules.MAX_BULLET_POWER, power));
	}

	public void onBulletHit(BulletHitEvent event) {
		// A listener must not add or remove listeners on the number being dispatched, or the loop
		// throws ConcurrentModificationException.
		for (EventListener listener : eventListeners.get(0)) {
			listener.onBulletHit(event);
		}
	}

	public void onBulletHitBullet(BulletHitBulletEvent event) {
		for (EventListener listener : eventListeners.get(1)) {
			listener.onBulletHitBullet(event);
		}
	}

	public void onBulletMissed(BulletMissedEvent event) {
		for (EventListener listener : eventListeners.get(2)) {
			listener.onBulletMissed(event);
		}
	}

	public void onHitByBullet(HitByBulletEvent event) {
		for (EventListener listener : eventListeners.get(5)) {
			listener.onHitByBullet(event);
		}
	}

	public void onHitRobot(HitRobotEvent event) {
		for (EventListener listener : eventListeners.get(6)) {
			listener.onHitRobot(event);
		}
	}

	public void onHitWall(HitWallEvent event) {
		for (EventListener listener : eventListeners.get(7)) {
			listener.onHitWall(event);
		}
	}

	public void onScannedRobot(ScannedRobotEvent event) {
		for (EventListener listener : eventListeners.get(9)) {
			listener.onScannedRobot(event);
		}
	}
}
