/*
 * A gravity point whose power is multiplied by fadespeed on each update. For example, with 0.9,
 * power goes 100, then 90, then 81.
 */
package Noodles.gravitation;

public class FadingGravPoint extends GravPoint {

	public double fadespeed;

	public FadingGravPoint(double pX, double pY, double pPower, double pexp, double pfadespeed) {
		super(pX, pY, pPower, pexp);
		fadespeed = pfadespeed;
	}

	public void update() {
		power *= fadespeed;
	}
}
