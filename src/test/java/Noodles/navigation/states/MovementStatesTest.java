/*
 * Seeds the enemy history with two identical scans, then takes each movement state through
 * getStatistics, enable, a dispatched scan, a full robot turn, its own execute and disable. Each
 * must issue at least one setMove call on the peer.
 */
package Noodles.navigation.states;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Noodles.FakePeer;
import Noodles.enemy.Enemy;
import Noodles.navigation.NavigationState;
import Noodles.stateOverhead.ExtendedRobot;

import org.junit.jupiter.api.Test;

import robocode.ScannedRobotEvent;

class MovementStatesTest {

	@Test
	void eachStateMovesTheRobotOnceItHasSeenTheEnemy() {
		Enemy.getEnemy().delete();
		ExtendedRobot robot = new ExtendedRobot();
		FakePeer peer = FakePeer.attach(robot);
		peer.values.put("getX", 100.0);
		peer.values.put("getY", 300.0);
		ScannedRobotEvent scan = new ScannedRobotEvent("sample.Target", 100, 0, 200, 0, 0, false);
		// Two dots, so the history holds a previous scan as well as the newest.
		Enemy.getEnemy().addEnemyDot(scan, robot, new double[0]);
		Enemy.getEnemy().addEnemyDot(scan, robot, new double[0]);
		Gravi_Avoid avoid = new Gravi_Avoid(robot);
		for (NavigationState state : new NavigationState[] { new WaveSurfer(robot), new Gravi_Random(robot),
				avoid, new Gravi_Walls_Avoid(robot), new Ram(robot) }) {
			peer.calls.clear();
			// Comes first so that disable has statistics to update; WaveSurfer's disable uses the
			// static field this call creates.
			state.getStatistics();
			state.enable();
			robot.onScannedRobot(scan);
			robot.executeTurn();
			state.execute();
			state.disable();
			assertTrue(peer.calls.stream().anyMatch(call -> call.startsWith("setMove")), state.getName());
		}
		// Gravi_Avoid keeps its wall points level with the robot.
		assertEquals(100.0, avoid.gravpoints.get(0).x, 1e-9);
	}
}
