/*
 * Position, power and exponent of a gravity point. Its update does nothing, and subclasses
 * override it.
 */
package Noodles.gravitation;

public class GravPoint {

	public double x, y;
	public double power;
	public double exp;

	public GravPoint(double pX, double pY, double pPower, double pexp) {
		x = pX;
		y = pY;
		power = pPower;
		exp = pexp;
	}

	public void update() {
	}
}
