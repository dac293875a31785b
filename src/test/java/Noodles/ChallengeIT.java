/*
 * Runs a six-round battle in the Robocode engine, collecting the challenger's console output turn
 * by turn and its final results. It then checks that the output names no exception or error, that
 * some bullet damage was dealt, that every round selected WaveSurfer and some targeting state, and
 * that the last navigation ratios have moved off the default.
 */
package Noodles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * Noodles.Challenge against sample.SpinBot in the real engine, on the Robocode home the build lays
 * out.
 */
class ChallengeIT {

	StringBuilder console = new StringBuilder();
	BattleResults ours;

	@Test
	void fightsSixRoundsAgainstSpinBot() {
		RobocodeEngine engine = new RobocodeEngine(new File(System.getProperty("robocode.home")));
		engine.addBattleListener(new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent event) {
				for (IRobotSnapshot robot : event.getTurnSnapshot().getRobots()) {
					// Only the challenger's output is kept, so the opponent's lines cannot satisfy
					// or break the checks below.
					if (robot.getName().startsWith("Noodles.Challenge")) {
						console.append(robot.getOutputStreamSnapshot());
					}
				}
			}

			public void onBattleCompleted(BattleCompletedEvent event) {
				for (BattleResults results : event.getIndexedResults()) {
					if (results.getTeamLeaderName().startsWith("Noodles.Challenge")) {
						ours = results;
					}
				}
			}
		});
		// Passing true makes runBattle wait until the battle is over, so console and ours are
		// filled before the assertions read them.
		engine.runBattle(new BattleSpecification(6, new BattlefieldSpecification(800, 600),
				engine.getLocalRepository("Noodles.Challenge,sample.SpinBot")), true);
		engine.close();
		System.out.println(console);

		String output = console.toString();
		// (?s) lets the dot span newlines, so the words anywhere in the whole output fail the
		// test.
		assertFalse(output.matches("(?s).*(Exception|Error).*"));
		assertTrue(ours.getBulletDamage() > 0);
		// Splitting on a phrase yields one more piece than it has occurrences, hence the minus
		// one; six rounds must give six selections.
		assertEquals(6, output.split("New NavigationState Selected: WaveSurfer").length - 1);
		assertEquals(6, output.split("New TargetingState Selected: ").length - 1);
		// After five rounds WaveSurfer's win/loss ratio is its own, no longer the untried 0.5.
		String lastRatios = output.substring(output.lastIndexOf("Navigating\n")).split("\n")[1];
		// The first value on the line after "Navigating" leaves 0.5 only once five runs longer
		// than 50 ticks have been counted.
		assertFalse(lastRatios.startsWith("0.5,"));
	}
}
