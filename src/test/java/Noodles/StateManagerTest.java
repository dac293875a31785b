/*
 * Builds a manager of each kind around anonymous states whose statistics the test sets, enables
 * it, and reads which state's enable ran. The assertions fix the choice order: navigation prefers
 * higher win/loss, then lower damage, then fewer trials; targeting prefers higher win/loss, then
 * higher damage. The last test checks NavigationStatistics's thresholds through a real selection.
 */
package Noodles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Noodles.navigation.NavigationState;
import Noodles.navigation.NavigationStateManager;
import Noodles.navigation.NavigationStatistics;
import Noodles.stateOverhead.ExtendedRobot;
import Noodles.stateOverhead.Statistics;
import Noodles.targeting.TargetingState;
import Noodles.targeting.TargetingStateManager;

import org.junit.jupiter.api.Test;

/**
 * How both managers pick the state they enable; a state without statistics here is invalid.
 */
class StateManagerTest {

	ExtendedRobot robot = new ExtendedRobot();
	/**
	 * Name of the last state whose enable ran; the helpers return it as the manager's choice.
	 */
	String enabled;

	StateManagerTest() {
		FakePeer.attach(robot);
	}

	static Statistics statistics(double winLoss, double damage, long trials) {
		return new Statistics() {
			public double getWinLossRatio() { return winLoss; }
			public double getDamageRatio() { return damage; }
			public long getTrials() { return trials; }
		};
	}

	String navigate(Statistics... choices) {
		NavigationStateManager manager = new NavigationStateManager(robot);
		for (int i = 0; i < choices.length; i++) {
			String name = "state " + i;
			Statistics statistics = choices[i];
			manager.addState(new NavigationState(robot) {
				public String getName() { return name; }
				// A null statistics makes the state invalid, which is how the throwing cases build
				// a manager with no valid state.
				public boolean isValid() { return statistics != null; }
				public Statistics getStatistics() { return statistics; }
				public void enable() { enabled = name; }
				public void disable() {}
			});
		}
		manager.enable();
		return enabled;
	}

	String target(Statistics... choices) {
		TargetingStateManager manager = new TargetingStateManager(robot);
		for (int i = 0; i < choices.length; i++) {
			String name = "state " + i;
			Statistics statistics = choices[i];
			manager.addState(new TargetingState(robot) {
				public String getName() { return name; }
				public boolean isValid() { return statistics != null; }
				public Statistics getStatistics() { return statistics; }
				public void enable() { enabled = name; }
				public void disable() {}
			});
		}
		manager.enable();
		return enabled;
	}

	@Test
	void navigationTakesBestWinLossThenLowestDamageThenFewestTrials() {
		// Win/loss 0.6 beats 0.4 despite more damage and more trials; then, at equal win/loss,
		// damage 1 beats 3; then, at equal win/loss and damage, 2 trials beat 5.
		assertEquals("state 1", navigate(statistics(0.4, 0, 1), statistics(0.6, 5, 9)));
		assertEquals("state 1", navigate(statistics(0, 3, 1), statistics(0, 1, 9)));
		assertEquals("state 1", navigate(statistics(0, 9999, 5), statistics(0, 9999, 2)));
	}

	@Test
	void targetingTakesBestWinLossThenHighestDamage() {
		assertEquals("state 1", target(statistics(0.4, 9, 1), statistics(0.6, 5, 9)));
		// Targeting keeps damage 3 over 1, the reverse of navigation, even though that state has
		// more trials.
		assertEquals("state 0", target(statistics(0, 3, 9), statistics(0, 1, 1)));
	}

	@Test
	void enablingWithNoStatesOrNoValidStateThrows() {
		// An empty manager and one whose only state is invalid both end in a NullPointerException
		// from enable.
		assertThrows(NullPointerException.class, () -> navigate());
		assertThrows(NullPointerException.class, () -> navigate((Statistics) null));
		assertThrows(NullPointerException.class, () -> target());
		assertThrows(NullPointerException.class, () -> target((Statistics) null));
	}

	@Test
	void navigationStatisticsLetUntriedStatesWinUntilFiveEncounters() {
		NavigationStatistics tried = new NavigationStatistics();
		NavigationStatistics untried = new NavigationStatistics();
		// A run of 50 ticks is not above the cutoff, so nothing is counted.
		tried.update(1, 100, 50);
		assertEquals(0, tried.getTrials(), "a run of 50 ticks or less is not counted");
		for (int i = 0; i < 5; i++) {
			// One win, then four losses, each taking 100 damage over 100 ticks, a rate of 1 per
			// tick.
			tried.update(i == 0 ? 0 : 1, 100, 100);
		}
		assertEquals(0.5, untried.getWinLossRatio());
		// Seeded 100 wins and 100 losses plus 1 win and 4 losses give 101 / 205, about 0.4927.
		assertEquals((100.0 + 1) / (200 + 5), tried.getWinLossRatio(), 1e-12);
		// Each update averages the old ratio with 1, starting from 0: 0.5, 0.75, and so on up to 1
		// − 0.5^5 = 0.96875.
		assertEquals(1 - Math.pow(0.5, 5), tried.getDamageRatio(), 1e-12);
		assertTrue(untried.getDamageRatio() < tried.getDamageRatio());
		// The untried state's 0.5 already beats the tried state's 0.4927 on win/loss, the first
		// rule.
		assertEquals("state 1", navigate(tried, untried));
	}
}
