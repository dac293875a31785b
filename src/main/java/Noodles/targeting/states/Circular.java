/*
 * Fires at the enemy's predicted position, assuming it keeps turning at its current angular
 * velocity. enable records the start tick and registers for events. execute aims and fires each
 * turn, and onBulletHit credits the damage. disable passes the net result to a statistics object
 * shared by every Circular instance.
 */
package Noodles.targeting.states;

import Noodles.enemy.Enemy;
import Noodles.enemy.EnemyDot;
import Noodles.stateOverhead.ExtendedRobot;
import Noodles.targeting.TargetingState;
import Noodles.targeting.TargetingStatistics;
import Noodles.targeting.states.intercepting.InterceptCircular;
import Noodles.utils.BotMath;

import java.awt.Color;

import robocode.BulletHitEvent;
import robocode.util.Utils;

public class Circular extends TargetingState
{

	
	private double energyLost;
	private double damageDealt;
	
	
    private long startTime;
    
    /* Statistics */
	private static TargetingStatistics statistics;
	
	/**
	 * Created on first call; execute and onBulletHit use the field directly, so this must run
	 * before them.
	 */
	public TargetingStatistics getStatistics(){ if(statistics == null)statistics = new TargetingStatistics(); return statistics;}
	public String getName(){ return "CircularTargeting"; }
	

	public boolean isValid() { return true; }

    public void disable()
	{
		robot.removeEventListener(0, this);
		// Cleared before updateStatistics, so only damageDealt is reported as the net result.
		energyLost = 0;
		updateStatistics();
		 
		
	}

	public void enable()
	{
		startTime = robot.getTime();
		 
		 energyLost = 0;
		 damageDealt = 0;
		 		 
		 robot.addEventListener(0,this);
		 
		 robot.setGunColor(Color.YELLOW);	  	
		
	}
	
	public Circular(ExtendedRobot robot)
	{
		super(robot);
	}

	
	public void execute()
	{

		// Skip the turn until enemy data is ready, or while the enemy reports moving at zero
		// velocity.
		if(!Enemy.getEnemy().isReady() || (Enemy.getEnemy().getVelocity()== 0 && Enemy.getEnemy().isMoving())) return;
		
		double power = robot.getBulletPower();
		
		
		InterceptCircular intercept = new InterceptCircular();
		EnemyDot tmp = Enemy.getEnemy().getNewest();
		intercept.calculate(
				tmp.rx, tmp.ry, // Robot position
				tmp.ex, tmp.ey, // Enemy position
				tmp.eh, // Enemy heading
				tmp.ev, // Enemy velocity
				power, //bulletPower
				Enemy.getEnemy().getAngularVelocity() //Enemy Angular Velocity
		);
		
		
		// turn the gun toward the interceptive target
		double turnAngle = Utils.normalRelativeAngleDegrees(intercept.bulletHeading_deg
		- robot.getGunHeading());

		
		robot.x = intercept.impactPoint.x;
		robot.y = intercept.impactPoint.y;
		robot.setTurnGunRight(turnAngle);
		// Fire only when the gun is cool and the remaining turn is within the intercept's angle
		// threshold.
		if(robot.getGunHeat() == 0 && Math.abs(turnAngle) <= intercept.angleThreshold)
		{
			
			 // An impact point outside the battlefield is not fired at, since the enemy cannot be
			 // there.
			 if(intercept.impactPoint.x > 0 && 
			    intercept.impactPoint.x < robot.getBattleFieldWidth() && 
			    intercept.impactPoint.y > 0 && 
			    intercept.impactPoint.y < robot.getBattleFieldHeight())
			 {
			   	if(robot.fireBullet(power) != null) statistics.shots ++;
			   	
		    	energyLost += power;
			 }
			
		}
	}


	
    public void onBulletHit(BulletHitEvent e){	
    	
   		damageDealt += BotMath.calculateDamage(e.getBullet().getPower());
   		// Subtract the energy a hit gives back, so energyLost tracks the net cost of firing.
   		energyLost -= BotMath.calculateHeal(e.getBullet().getPower());
    	statistics.hits ++;
    }
    
    
    private void updateStatistics()
    {
    	// The time is the ticks elapsed since enable; TargetingStatistics ignores spans of 50
    	// ticks or less.
    	statistics.update(robot.getOthers(),(damageDealt-energyLost), robot.getTime()-startTime);
    }
	
	
	
}
