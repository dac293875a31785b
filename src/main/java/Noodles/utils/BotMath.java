package Noodles.utils;

import robocode.Rules;

public class BotMath {
    public static double calculateDamage(double shotPower) {
        double damage = shotPower * 4.0;
        // Powers above 1 add 2 per extra unit, e.g. power 3 gives 12 + 4 = 16.
        if (shotPower > 1) {
            damage += 2 * (shotPower - 1.0);
        }
        return damage;
    }
    // Absolute bearing in radians from (ux, uy) to (x, y), measured clockwise from the positive y axis
    public static double absbearing(double ux, double uy, double x, double y){
        x=x-ux;
        y=y-uy;
        double w1=Math.acos(y/Math.sqrt(x*x+y*y));
        // When x is 0 or negative the angle is mirrored, so results fall in (0, 2π]; a point
        // directly above gives 2π, and identical points give NaN.
        return x>0?w1:2*Math.PI-w1;
    }
    public static double getBulletSpeed(double power){
        return 20.0-power*3.0;
    }
    public static double maxEscapeAngle(double power){
        // Power 3 gives speed 11, so asin(8/11) ≈ 0.81 radians.
        return Math.asin(Rules.MAX_VELOCITY/getBulletSpeed(power));
    }
    public static double calculateHeal(double power){
        return 3.0*power;
    }
}
