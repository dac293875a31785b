/*
 * A snapshot of one scan: r-fields hold our x, y, velocity, heading in radians and energy,
 * e-fields hold the enemy's, plus the damage we dealt since the previous scan.
 */
package Noodles.enemy;

public class EnemyDot {

	public double rx, ry, rv, rh, re, ex, ey, ev, eh, ee;
	public double[] dmgTaken;

	public EnemyDot(double irx, double iry, double irv, double irh, double ire,
			double iex, double iey, double iev, double ieh, double iee,
			double[] idmgTaken) {
		this.rx = irx;
		this.ry = iry;
		this.rv = irv;
		this.rh = irh;
		this.re = ire;
		this.ex = iex;
		this.ey = iey;
		this.ev = iev;
		this.eh = ieh;
		this.ee = iee;
		this.dmgTaken = idmgTaken;
	}
}
