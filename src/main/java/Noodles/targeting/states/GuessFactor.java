package Noodles.targeting.states;

import Noodles.stateOverhead.ExtendedRobot;
import Noodles.targeting.TargetingState;
import Noodles.targeting.TargetingStatistics;
import Noodles.targeting.states.GF.WaveBullet;
import Noodles.utils.BotMath;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class GuessFactor extends TargetingState
{

	List<WaveBullet> waves = new ArrayList<WaveBullet>();
	/**
	 * Static, so learned aim persists between rounds; indexes are speed minus 11, distance over
	 * 100 and guess factor bins.
	 */
	static int[][][] stats = new int[9][13][31]; // 9 bullet speeds 13 distances 31 angle indexes
	int direction = 1;
	
	private double energyLost;
	private double damageDealt;
	
    private long startTime;
    
    
    
    /* Statistics */
	private static TargetingStatistics statistics;
	
	public TargetingStatistics getStatistics(){ if(statistics == null)statistics = new TargetingStatistics(); return statistics;}
	public String getName(){ return "GuessFactor"; }
	

	public boolean isValid() { return true; }

    public void disable()
	{

		// Must mirror the channels registered in enable so no handler lingers after a switch.
		robot.removeEventListener(9, this);
		robot.removeEventListener(0, this);
		robot.removeEventListener(1, this);
		robot.removeEventListener(2, this);
		
		energyLost = 0;
		updateStatistics();
		
	}

	public void enable()
	{
		startTime = robot.getTime();
		 
		 energyLost = 0;
		 damageDealt = 0;
		 
		 
		 robot.addEventListener(9, this);
		 robot.addEventListener(0, this);
		 robot.addEventListener(1,this);
		 robot.addEventListener(2,this);
		  
		 
		  robot.setGunColor(Color.WHITE);	  	
		
	}
	
	public GuessFactor(ExtendedRobot robot)
	{
		super(robot);
	}

	
	/**
	 * All aiming and firing happens in onScannedRobot, so the per-tick call does nothing.
	 */
	public void execute()
	{ }

	public void onScannedRobot(ScannedRobotEvent e)
	{
		// bearing from us to him
		double absBearing = robot.getHeadingRadians() + e.getBearingRadians();

        // Calculate the enemy position
        double ex = robot.getX() + Math.sin(absBearing) * e.getDistance();
        double ey = robot.getY() + Math.cos(absBearing) * e.getDistance();

        // loop through waves and determine if their curve has hit the enemy
        for (int i=0; i<waves.size(); i++)
        {
            WaveBullet currentWave = waves.get(i);

            // if the wave hit so enemy, remove it from the list of pending waves
            if (currentWave.checkHit(ex, ey, robot.getTime()))
            {
                // Stepping back keeps the next wave from being skipped after removal shifts the
                // list.
                waves.remove(currentWave);
                i--;
            }
        }

        // Determine the enemy's lateral direction relative to us
        if (e.getVelocity() != 0)
        {
        	if(Math.sin(e.getHeadingRadians() - absBearing) * e.getVelocity() < 0) this.direction = -1;
        	else this.direction = 1;
              
        }

        // Determine the power of the bullet to be fired
        double power = robot.getBulletPower();
        
        // Get the wave's statistics based on how fast the bullet is and how far away the enemy is        
        int[] currentStats = stats[(int)(Rules.getBulletSpeed(power) - 11)][(int)(e.getDistance() / 100)];

        // Determine which angle to shoot at
        int bestindex = 15;	// unless better info is found
        for (int i=0; i<31; i++)
                if (currentStats[bestindex] < currentStats[i])
                        bestindex = i;

        // Turn the gun using the calculated index for how confident we are in that direction
        double guessfactor = (double)(bestindex - (currentStats.length - 1) / 2) / ((currentStats.length - 1) / 2);
        // Direction mirrors the factor so bins mean the same for clockwise and counter-clockwise
        // enemies.
        double angleOffset = direction * guessfactor * BotMath.maxEscapeAngle(power);
        double gunAdjust = Utils.normalRelativeAngle( absBearing - robot.getGunHeadingRadians() + angleOffset);
        robot.setTurnGunRightRadians(gunAdjust);
        
        // Fire!
        if(
        		robot.getGunHeat() == 0
        		
        		// Only fire when the remaining gun turn is small
		        && Math.abs(gunAdjust) < Math.atan2(9, e.getDistance())
		        
		        // Make sure we have enough energy to fire
		        && power < robot.getEnergy()) 
		   {
        	   Bullet b = robot.fireBullet(power);
        	   
		       if(b != null) statistics.shots ++;
		       if(   b != null )
		       { 
		    	  // Add new waves for the bullets that were fired
		          WaveBullet newWave = new WaveBullet(robot.getX(), robot.getY(), absBearing, power, direction, robot.getTime(), currentStats);
		          energyLost += power;
		          waves.add(newWave);
		          
		       }
		   }
	}
    

	
    public void onBulletHit(BulletHitEvent e){	
    	
   		damageDealt += BotMath.calculateDamage(e.getBullet().getPower());
   		energyLost -= BotMath.calculateHeal(e.getBullet().getPower());
    	statistics.hits ++;
    }
    

	public void onBulletHitBullet(BulletHitBulletEvent e) {}


	public void onBulletMissed(BulletMissedEvent e) {}
    
    
    private void updateStatistics()
    {
    	statistics.update(robot.getOthers(),(damageDealt-energyLost), robot.getTime()-startTime);
    }
	
	
	
}
