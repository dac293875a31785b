/*
 * Checks ExtendedRobot's two dispatch paths. Events reach only the listeners registered on their
 * number. A turn copies the position from the peer into x and y, then runs the command listeners
 * in the order they were added.
 */
package Noodles;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Noodles.stateOverhead.CommandListener;
import Noodles.stateOverhead.EventListener;
import Noodles.stateOverhead.ExtendedRobot;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

class ExtendedRobotTest {

	ExtendedRobot robot = new ExtendedRobot();
	FakePeer peer = FakePeer.attach(robot);
	List<String> heard = new ArrayList<String>();

	@Test
	void eachEventReachesOnlyTheListenersOnItsNumber() {
		EventListener listener = new EventListener() {
			public void onScannedRobot(ScannedRobotEvent event) { heard.add("scan"); }
			public void onHitByBullet(HitByBulletEvent event) { heard.add("hit by"); }
			public void onBulletHit(BulletHitEvent event) { heard.add("hit"); }
		};
		// Registered on 9 and 5 but not on 0, so the bullet hit must go unheard even though this
		// listener overrides it.
		robot.addEventListener(9, listener);
		robot.addEventListener(5, listener);
		Bullet bullet = new Bullet(0, 0, 0, 1, "sample.Target", null, false, 1);
		robot.onScannedRobot(new ScannedRobotEvent("sample.Target", 100, 0, 200, 0, 0, false));
		robot.onHitByBullet(new HitByBulletEvent(0, bullet));
		robot.onBulletHit(new BulletHitEvent("sample.Target", 90, bullet));
		// After removal from 9 the second scan must go unheard, while the listener stays
		// registered on 5.
		robot.removeEventListener(9, listener);
		robot.onScannedRobot(new ScannedRobotEvent("sample.Target", 100, 0, 200, 0, 0, false));
		assertEquals(List.of("scan", "hit by"), heard);
	}

	@Test
	void aTurnRunsTheCommandListenersInOrderFromTheRobotsPosition() {
		peer.values.put("getX", 120.0);
		for (String name : new String[] { "navigation", "targeting" }) {
			robot.addCommandListener(new CommandListener() {
				public void enable() {}
				public void disable() {}
				public void execute() {
					heard.add(name + " at " + robot.x);
					// Zeroing x shows that the second listener sees the first one's change, and
					// that the next turn reads the position from the peer again.
					robot.x = 0;
				}
			});
		}
		robot.executeTurn();
		assertEquals(List.of("navigation at 120.0", "targeting at 0.0"), heard);
		robot.executeTurn();
		assertEquals("navigation at 120.0", heard.get(2));
	}
}
