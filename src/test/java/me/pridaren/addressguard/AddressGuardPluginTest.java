/*
 * Drives the plugin through the stub Server against a fake proxycheck service on port 28123,
 * started once for all tests. Each test enables a fresh plugin in its own temp folder, with a
 * written config or none, and checks what each login returns.
 */
package me.pridaren.addressguard;

import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.*;

import proxycheck.ProxyCheck;

public class AddressGuardPluginTest {
	static final String CONFIG = "api-url: http://127.0.0.1:28123/v2/\nkick-vpn-players: true\nkick-vpn-message: No VPNs\n";

	@BeforeClass
	public static void startProxyCheck() throws Exception {
		// Only the 203.0.113. and 192.168. prefixes answer VPN; as no key entry is given, any
		// api-key sent is denied.
		ProxyCheck.main(new String[] {"28123", "203.0.113.=VPN", "192.168.=VPN"});
	}

	static Server enable(String config) throws Exception {
		Path dataFolder = Files.createTempDirectory("data");
		Files.writeString(dataFolder.resolve("config.yml"), config);
		return new Server(dataFolder);
	}

	@Test
	public void enableWritesDefaultConfig() throws Exception {
		// This folder does not exist yet, so the default copy must create it; mismatch returning
		// -1 means identical bytes.
		Path dataFolder = Files.createTempDirectory("data").resolve("AddressGuard");
		Server server = new Server(dataFolder);
		assertEquals(-1, Files.mismatch(Path.of("target/classes/config.yml"), dataFolder.resolve("config.yml")));
		assertEquals("Alex joined", server.login("Alex", "127.0.0.1"));
	}

	@Test
	public void kicksVpnButNeverLooksUpPrivateAddress() throws Exception {
		Server server = enable(CONFIG);
		assertEquals("Alex was kicked: No VPNs", server.login("Alex", "203.0.113.5"));
		assertEquals("Steve joined", server.login("Steve", "192.0.2.10"));
		// The fake service calls this address VPN, so Bob joining shows the plugin skipped the
		// lookup for this private range.
		assertEquals("Bob joined", server.login("Bob", "192.168.1.2"));
	}

	@Test
	public void logsDeniedAnswerAndLetsPlayerJoin() throws Exception {
		List<String> log = new Vector<>();
		Bukkit.getLogger().setFilter(record -> log.add(record.getMessage()));
		assertEquals("Alex joined", enable(CONFIG + "api-key: wrong\n").login("Alex", "203.0.113.5"));
		assertTrue(log.contains("Failed to check Connection for Alex: Invalid API key."));
	}
}
