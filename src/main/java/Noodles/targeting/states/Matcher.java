package Noodles.targeting.states;

import Noodles.enemy.Enemy;
import Noodles.stateOverhead.ExtendedRobot;
import Noodles.targeting.TargetingState;
import Noodles.targeting.TargetingStatistics;
import Noodles.utils.BotMath;

import java.awt.Color;

import robocode.BulletHitEvent;

public class Matcher extends TargetingState
{
	
	private double energyLost;
	private double damageDealt;
	
	
    private long startTime;
    
    /* Statistics */
	private static TargetingStatistics statistics;
	
	public TargetingStatistics getStatistics(){ if(statistics == null)statistics = new TargetingStatistics(); return statistics;}
	public String getName(){ return "MatchingTargeting"; }
	

	public boolean isValid() { return true; }

    public void disable()
	{
		robot.removeEventListener(0, this);
		energyLost = 0;
		updateStatistics();
		 			 			 		
	}

	public void enable()
	{
		startTime = robot.getTime();
		 
		 energyLost = 0;
		 damageDealt = 0;
		 		 
		 robot.addEventListener(0,this);
		  
		 
		  robot.setGunColor(Color.BLACK);	  	
		
	}
	
	public Matcher(ExtendedRobot robot)
	{
		super(robot);
	}
	
	
	// Cumulative enemy lateral velocity
	static double[] ev=new double[500000];
	// Recent history of enemy movement		      
	static StringBuffer pattern=new StringBuffer();
	// number of velocity recordings
	static int n;
	
	public void execute()
	{
		// dont bother calculating movement unless enemy is tracked
		if (!Enemy.getEnemy().isReady()){ return; }
			
		double bearing = Enemy.getEnemy().getBearing();
		
		double power = robot.getBulletPower();
		
		int offset;
		
		// Add one velocity record (bearing normalized)
		ev[++n]=ev[n-1]+
		// Velocity
		(offset=(int)(Enemy.getEnemy().getVelocity()*Math.sin(Enemy.getEnemy().getHeading()-bearing)));
		// Each velocity becomes one character, so substring search over the history finds matching
		// movement.
		pattern.append((char)offset); 
		  
		
		// offset=last occurrence of the recent pattern (-100), shortening the pattern until one is found
		int len = 20;
		// Searches only before the last 100 symbols, so a match leaves future history to replay.
		do { offset=pattern.lastIndexOf(pattern.substring(Math.max(pattern.length()-len,0)),pattern.length()-100);
			len--;
		} while (len*offset<-1);
		// Moves from the match start to its end, the moment that corresponds to now.
		offset += len;
		  
		// predicted enemy displacement over the bullet flight time
		double guess=ev[Math.min(offset+(int)(Enemy.getEnemy().getDistance()/(20-3*power)),n)]
		// minus history relative to pointed
		-ev[offset];
		  
		// Converts the displacement into an angle by dividing by distance and adds it to the
		// bearing.
		robot.setTurnGunRightRadians(Math.sin(guess/Enemy.getEnemy().getDistance()+bearing-robot.getGunHeadingRadians()));
		  
		if(robot.getGunHeat() == 0) if(robot.fireBullet(power)!= null) statistics.shots ++;
	
		
		
	}


	
    public void onBulletHit(BulletHitEvent e){	
    	
   		damageDealt += BotMath.calculateDamage(e.getBullet().getPower());
   		energyLost -= BotMath.calculateHeal(e.getBullet().getPower());
    	statistics.hits ++;
    }
    
    
    private void updateStatistics()
    {
    	statistics.update(robot.getOthers(),(damageDealt-energyLost), robot.getTime()-startTime);
    }
	
}
