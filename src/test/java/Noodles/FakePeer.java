package Noodles;

import Noodles.stateOverhead.ExtendedRobot;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import robocode.Bullet;
import robocode.robotinterfaces.peer.IAdvancedRobotPeer;

/**
 * Test stand-in for the engine's side of a robot: the peer answers from values set by the test
 * (zero where none is set, thrown where it is an exception) and records every call, such as
 * "setTurnGun[0.5]".
 */
public class FakePeer implements InvocationHandler {

	public final Map<String, Object> values = new HashMap<String, Object>();
	public final List<String> calls = new ArrayList<String>();

	public static FakePeer attach(ExtendedRobot robot) {
		FakePeer fake = new FakePeer();
		// Every call the robot makes to its peer comes through invoke.
		robot.setPeer((IAdvancedRobotPeer) Proxy.newProxyInstance(FakePeer.class.getClassLoader(),
				new Class<?>[] { IAdvancedRobotPeer.class }, fake));
		// Lets robot code print without an engine.
		robot.out = System.out;
		// Defaults any test may overwrite through values.
		fake.values.put("getBattleFieldWidth", 800.0);
		fake.values.put("getBattleFieldHeight", 600.0);
		fake.values.put("getEnergy", 100.0);
		return fake;
	}

	/**
	 * The argument of the last call of that name, or null.
	 */
	public Double last(String name) {
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (calls.get(i).startsWith(name + "[")) {
				// Takes the text between the brackets, e.g. "setTurnGun[0.5]" gives 0.5. This only
				// parses calls with a single number argument.
				return Double.valueOf(calls.get(i).replaceAll(".*\\[(.*)\\]", "$1"));
			}
		}
		return null;
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
		if (method.getName().equals("fire") || method.getName().equals("setFire")) {
			// The bullet carries the requested power and a distinct id per call.
			return new Bullet(0, 0, 0, (Double) args[0], "Noodles.Challenge", null, true, calls.size());
		}
		Object value = values.get(method.getName());
		if (value instanceof RuntimeException) {
			throw (RuntimeException) value;
		}
		Class<?> type = method.getReturnType();
		// A proxy returning null for a primitive return type throws NullPointerException, so unset
		// numbers answer 0.
		if (value == null && type == double.class) {
			return 0.0;
		}
		if (value == null && type == long.class) {
			return 0L;
		}
		if (value == null && type == int.class) {
			return 0;
		}
		return value;
	}
}
