/*
 * Holds a list of targeting states and keeps one of them active as currentState, choosing it from
 * the statistics each state reports. enable must follow at least one addState call, since it
 * performs the first selection. execute reselects whenever the active state reports itself
 * invalid, then runs it while opponents remain. Each switch disables the old state before enabling
 * the new one.
 */
package Noodles.targeting;

import Noodles.stateOverhead.CommandListener;
import Noodles.stateOverhead.EventListener;
import Noodles.stateOverhead.ExtendedRobot;
import Noodles.stateOverhead.State;
import Noodles.stateOverhead.Statistics;

import java.util.ArrayList;

public class TargetingStateManager extends EventListener implements CommandListener
{
	protected ExtendedRobot robot;
	/**
	 * volatile, so a switch made by selectNewState is seen by other threads; it stays null until a
	 * selection succeeds.
	 */
	public volatile State currentState;
	
	
	protected ArrayList<TargetingState> states;

	public TargetingStateManager(ExtendedRobot robot){
		this.robot = robot;
		states = new ArrayList<TargetingState>();
	}

	public void addState(TargetingState aState){
		// Null states are dropped, so the list never holds null.
		if(aState != null) states.add(aState);
	}

	public void disable()
	{
		if(currentState != null) currentState.disable();	
	}

	public void enable() 
	{
		if(states.size() == 0) throw new NullPointerException("[StateManager.enable] TargetingManager enabled with no targetingstates added");
		selectNewState();
		if(currentState == null)throw new NullPointerException("[StateManager.enable] There are no valid targetingstates for the circumstances");
		
	}

	public void execute()
	{
			// Precondition: enable has already run, so currentState is set.
			if(!currentState.isValid())selectNewState();
			
			// getOthers of zero means no opponents remain, so the state is not asked to aim or
			// fire.
			if(robot.getOthers() != 0) currentState.execute();
			
	}

	protected void selectNewState()
	{
		int totalStates = this.states.size();

		State damageCandidate = null;
		State winLossCandidate = null;
		// This sentinel is below the -100 given to a state without statistics, so any valid state
		// can become the damage candidate.
		double candidateDamageRatio = -9999;
		// A win/loss candidate needs a ratio strictly above 0, so a state with no wins is never
		// chosen on this measure.
		double candidateWinLossRatio = 0;
		double indexedStateWinLossRatio = 0;

		System.out.println("Targeting");


		for(int stateIndex=0;stateIndex<totalStates;stateIndex++)
		{
			State indexedState = states.get(stateIndex);
							
			if(indexedState.isValid())
			{	
				Statistics indexedStatistics = indexedState.getStatistics();
				double indexedStateDamageRatio;
				if(indexedStatistics == null){	indexedStateDamageRatio  = -100;
					indexedStateWinLossRatio = 0; }
				else { 	indexedStateDamageRatio  = indexedStatistics.getDamageRatio();
					indexedStateWinLossRatio = indexedStatistics.getWinLossRatio(); }
				
				if(indexedStateDamageRatio > candidateDamageRatio)
				{
					damageCandidate = indexedState;
					candidateDamageRatio = indexedStateDamageRatio;
				}
				if(indexedStateWinLossRatio > candidateWinLossRatio)
				{
					winLossCandidate = indexedState;
					candidateWinLossRatio = indexedStateWinLossRatio;
				}
				
			}
				System.out.print(indexedStateWinLossRatio + ",");	
		}
		System.out.println();
		// With no damage candidate, fall back to the valid state with the fewest recorded trials,
		// keeping the earliest on ties.
		if(damageCandidate == null)
		{
			State LowestTrialsCandidate = null;
			for(int stateIndex=0;stateIndex<totalStates;stateIndex++)
			{
				State indexedState = states.get(stateIndex);
				
				if(indexedState.isValid())
				{
					indexedState.getStatistics();
					
					if(LowestTrialsCandidate == null)LowestTrialsCandidate = indexedState;
					else if(indexedState.getStatistics().getTrials()<LowestTrialsCandidate.getStatistics().getTrials()) 	LowestTrialsCandidate = indexedState;	
				}
				
			}

			if(currentState != null) currentState.disable();
			currentState = LowestTrialsCandidate;	
			currentState.enable();
			
		}
		else { // found a valid state with a damage ratio
			
			if(currentState != null) currentState.disable();
			// Win/loss takes priority: with ratios of 0.6 for A and 0.4 for B, A is picked even if
			// B has the higher damage ratio; damage decides only when no state exceeds 0.
			if(candidateWinLossRatio > 0){ currentState = winLossCandidate;  }
			else { currentState = damageCandidate;  }
			currentState.enable();
			
		}
		robot.out.println( "New TargetingState Selected: " + currentState.getName());
	}

}
