package com.callanor.invincibleconquest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AbilityLockTest {
	@Test
	void lockedKeysAreRefusedUntilUnlockedAndAllRunWithLocksOff() {
		Game.run("/gamerule invincibleReforgedAbilityLocks true", "/skill remove all", "set AbilityBar 1", "set Race Spider");
		String spider = Game.run("key 1", "key 2", "key 3", "key 4", "key 5");
		String portal = Game.run("set Race Portal", "key 1", "screen");
		String beast = Game.run("set Race Beast", "key 1", "key 5", "/skill add Titan Leap", "key 1");
		String off = Game.run("/gamerule invincibleReforgedAbilityLocks false", "/skill remove all", "key 2", "set Race Spider", "key 1");

		// Each of the five key procedures refuses (on press and release) before the spider handler.
		for (String name : new String[] { "Web Shooter", "Web Slam", "Web Pull", "Web Cocoon", "Spider Sense" })
			assertTrue(spider.contains("[action bar] Ability locked: " + name + "\n[action bar] Ability locked: " + name + "\n"), spider);
		assertFalse(spider.contains("needs an anchor") || spider.contains("[base]"), spider);
		// Key 1 of a portal player is refused in the ability-1 message, before the portal handler opens its screen.
		assertTrue(portal.contains("[action bar] Ability locked: Dimensional Portal\n[action bar] Ability locked: Dimensional Portal\n"
				+ "[screen] none\n"), portal);
		// Beast key 5 has no ability, so it is never locked; Titan Leap runs once unlocked.
		assertTrue(beast.contains("[game] Race = Beast\n[action bar] Ability locked: Titan Leap\n[action bar] Ability locked: Titan Leap\n"
				+ "[base] ability key 5 procedure ran for Dev\n"), beast);
		assertTrue(beast.contains("[chat] Unlocked Titan Leap for Dev.\n[base] ability key 1 procedure ran for Dev\n"), beast);
		assertTrue(off.contains("[base] ability key 2 procedure ran for Dev\n"), off);
		assertTrue(off.contains("[action bar] Web Shooter needs an anchor.\n"), off);
		assertFalse(off.contains("locked:"), off);
	}
}
