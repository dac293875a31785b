/*
 * A bounded FIFO of enemy snapshots. Each scan is turned into an absolute enemy position and
 * appended, and the oldest entry is evicted once MAX_SIZE is reached.
 */
package Noodles.enemy;

import Noodles.stateOverhead.ExtendedRobot;

import java.util.LinkedList;

import robocode.ScannedRobotEvent;

public class EnemyDotList {

	private LinkedList<EnemyDot> list = new LinkedList<EnemyDot>();
	private int MAX_SIZE;

	public EnemyDotList(int size) {
		MAX_SIZE = size;
	}

	public void addEnemyDot(ScannedRobotEvent e, ExtendedRobot r, double[] dmg) {
		// Dropping the oldest entry first keeps the size at MAX_SIZE or below.
		if (list.size() == MAX_SIZE) {
			list.removeFirst();
		}
		list.add(createEnemyDot(e, r, dmg));
	}

	private EnemyDot createEnemyDot(ScannedRobotEvent e, ExtendedRobot r, double[] dmg) {
		// Our heading plus the relative bearing gives the absolute bearing. sin gives x and cos
		// gives y because angles run clockwise from north.
		double eAbsBearing = r.getHeadingRadians() + e.getBearingRadians();
		double ex = r.getX() + e.getDistance() * Math.sin(eAbsBearing);
		double ey = r.getY() + e.getDistance() * Math.cos(eAbsBearing);
		return new EnemyDot(r.getX(), r.getY(), r.getVelocity(), r
				.getHeadingRadians(), r.getEnergy(), ex, ey, e.getVelocity(), e
						.getHeadingRadians(), e.getEnergy(), dmg);
	}

	public EnemyDot getNewest() {
		if (list.size() == 0) {
			return null;
		}
		return list.getLast();
	}

	/**
	 * i = 1 is the newest and i = 2 the one before it. Any i outside 1..size returns null.
	 */
	public EnemyDot getNewest(int i) {
		if ((list.size() >= i) && (i >= 1)) {
			return list.get(list.size() - i);
		}
		return null;
	}

	/**
	 * Two snapshots are the minimum needed for differences such as energy drop or heading change.
	 */
	public boolean isReady() {
		if (list.size() >= 2) {
			return true;
		}
		return false;
	}

	public boolean isMoving() {
		for (EnemyDot e : list) {
			if (e.ev > 0.0D) {
				return true;
			}
		}
		return false;
	}

	public int size() {
		return list.size();
	}
}
