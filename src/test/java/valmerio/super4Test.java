/*
 * JUnit tests call super4 on boards named in the jd2xx.devices property, then read each board's
 * port lines back through a fresh handle to check the outcome.
 */
package valmerio;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

import jd2xx.JD2XX;

public class super4Test {

	static {
		// Must run before JD2XX loads, since JD2XX builds its board map from this property once.
		System.setProperty("jd2xx.devices", "R1=VALMERIO USB RELAY,U1=FT232R USB UART,R2=VALMERIO USB RELAY");
	}

	/**
	 * Closes the handle after reading, because a board opens to only one handle at a time.
	 */
	static int port(String serial) throws IOException {
		JD2XX device = new JD2XX();
		device.openBySerialNumber(serial);
		int lines = device.read();
		device.close();
		return lines;
	}

	@Test
	public void listsOnlyRelayBoards() throws IOException {
		// Keeps U1 open while listing; only R1 and R2 are expected back.
		JD2XX inUse = new JD2XX();
		inUse.openBySerialNumber("U1");
		assertEquals(Arrays.asList("R1", "R2"), super4.listVALMERIORelays());
		inUse.close();
	}

	@Test
	public void setBitsSwitchesMaskedRelays() throws IOException {
		super4.setBits("R1", (byte) 0x5, 1);
		assertEquals(0x0A, port("R1"));
		super4.setBits("R1", (byte) 0x3, 1);
		assertEquals(0x08, port("R1"));
		super4.setBits("R1", (byte) 0x6, 0);
		assertEquals(0x0E, port("R1"));
		// An unknown serial is expected to yield 0.
		assertEquals(0, super4.setBits("X9", (byte) 0x1, 1));
	}

	@Test
	public void mainCountsDownToAllOff() throws IOException {
		super4.main(new String[0]);
		assertEquals(0x0F, port("R1"));
		assertEquals(0x0F, port("R2"));
		assertEquals(0xFF, port("U1"));
	}
}
