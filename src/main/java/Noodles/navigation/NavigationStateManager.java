/*
 * Holds the candidate navigation states and chooses one when enabled and again whenever the
 * current one stops being valid. Each execute call runs the current state while opponents remain.
 * Selection looks only at valid states: it prefers the best positive win/loss ratio, otherwise the
 * lowest damage ratio, and falls back to the state with the fewest trials.
 */
package Noodles.navigation;

import Noodles.stateOverhead.CommandListener;
import Noodles.stateOverhead.EventListener;
import Noodles.stateOverhead.ExtendedRobot;
import Noodles.stateOverhead.State;
import Noodles.stateOverhead.Statistics;

import java.util.ArrayList;

public class NavigationStateManager extends EventListener implements
		CommandListener {

	protected ExtendedRobot robot;
	protected volatile State currentState;
	protected ArrayList<NavigationState> states;

	public NavigationStateManager(ExtendedRobot robot) {
		this.robot = robot;
		this.states = new ArrayList<NavigationState>();
	}

	public void addState(NavigationState aState) {
		if (aState != null)
			this.states.add(aState);
	}

	public void disable() {
		if (currentState != null)
			currentState.disable();
	}

	/**
	 * Throws if no states were added or if selection leaves no current state.
	 */
	public void enable() {
		if (states.size() != 0) {
			selectNewState();
			if (currentState == null)
				throw new NullPointerException(
						"[StateManager.enable] There are no valid navigationstates for the circumstances");
		} else {
			throw new NullPointerException(
					"[StateManager.enable] NavigationManager enabled with no navigationstates added");
		}
	}

	/**
	 * enable must have run first so that currentState is set.
	 */
	public void execute() {
		if (!currentState.isValid())
			selectNewState();
		// Skips acting once no opponents are left.
		if (robot.getOthers() != 0) {
			currentState.execute();
		}
	}

	protected void selectNewState() {
		int totalStates = states.size();
		State indexedState, damageCandidate, winLossCandidate, LowestTrialsCandidate;
		damageCandidate = winLossCandidate = LowestTrialsCandidate = null;
		Statistics indexedStatistics;
		double indexedStateDamageRatio, indexedStateWinLossRatio;
		double candidateDamageRatio, candidateWinLossRatio;
		indexedStateWinLossRatio = indexedStateDamageRatio = candidateWinLossRatio = 0.0;
		// 9999 is a sentinel. States without statistics score a damage ratio of 100 and a win/loss
		// ratio of 0, so an untried state beats any tried state with a ratio above 100.
		candidateDamageRatio = 9999.0;

		System.out.println("Navigating");

		for (int i = 0; i < totalStates; i++) {
			indexedState = states.get(i);
			if (indexedState.isValid()) {
				indexedStatistics = indexedState.getStatistics();
				if (indexedStatistics == null) {
					indexedStateDamageRatio = 100.0;
					indexedStateWinLossRatio = 0.0;
				} else {
					indexedStateDamageRatio = indexedStatistics.getDamageRatio();
					indexedStateWinLossRatio = indexedStatistics
							.getWinLossRatio();
				}
				// Strict comparisons mean that on a tie the state earlier in the list wins.
				if (indexedStateDamageRatio < candidateDamageRatio) {
					damageCandidate = indexedState;
					candidateDamageRatio = indexedStateDamageRatio;
				}
				if (indexedStateWinLossRatio > candidateWinLossRatio) {
					winLossCandidate = indexedState;
					candidateWinLossRatio = indexedStateWinLossRatio;
				}
			}
			System.out.print(indexedStateWinLossRatio + ",");
		}
		System.out.println();

		// No valid state has a damage ratio below 9999, so the valid state with the fewest trials
		// is tried instead.
		if (damageCandidate == null) {
			// Takes the first valid state, then replaces it only with a valid state that has
			// strictly fewer trials.
			for (int i = 0; i < totalStates; i++) {
				indexedState = states.get(i);
				if (indexedState.isValid()) {
					indexedState.getStatistics();
					if (LowestTrialsCandidate == null) {
						LowestTrialsCandidate = indexedState;
					} else {
						if (indexedState.getStatistics().getTrials() < LowestTrialsCandidate
								.getStatistics().getTrials()) {
							LowestTrialsCandidate = indexedState;
						}
					}
				}
			}
			if (currentState != null) {
				currentState.disable();
			}
			currentState = LowestTrialsCandidate;
			currentState.enable();
		} else {
System.out.println("yep");
			// The previous state is disabled before its replacement is enabled.
			if (currentState != null) {
				currentState.disable();
			}

			// Any positive win/loss ratio outranks damage. For example, A with win/loss 0.6 and
			// damage 2.0 beats B with win/loss 0 and damage 0.5.
			if (candidateWinLossRatio > 0.0)
				currentState = winLossCandidate;
			else
				currentState = damageCandidate;
			currentState.enable();
		}
		robot.out.println("New NavigationState Selected: " + currentState.getName());
	}
}
