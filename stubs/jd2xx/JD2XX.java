// Stand-in for the JD2XX library (a Java wrapper over FTDI's D2XX driver) and the boards behind it,
// as no FTDI device can be had here. The system property jd2xx.devices names the boards as
// serial=description pairs split by commas, e.g. "R1=VALMERIO USB RELAY,U1=FT232R USB UART".
// Like the driver, a board opens to one handle at a time.
package jd2xx;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class JD2XX {

	public static class DeviceInfo {
		public String serial;
		public String description;
	}

	static class Board {
		DeviceInfo info = new DeviceInfo();
		int lines = 0xFF; // eight port lines; inputs float high
		int outputs = 0;
		boolean open;
	}

	static final Map<String, Board> boards = new LinkedHashMap<String, Board>();
	static {
		for (String pair : System.getProperty("jd2xx.devices", "").split(",")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2) {
				Board board = new Board();
				board.info.serial = parts[0];
				board.info.description = parts[1];
				boards.put(parts[0], board);
			}
		}
	}

	private Board board;

	public Object[] listDevicesBySerialNumber() throws IOException {
		return boards.keySet().toArray(new String[0]);
	}

	public void openBySerialNumber(String serial) throws IOException {
		Board found = boards.get(serial);
		if (found == null || found.open) {
			throw new IOException("cannot open device " + serial);
		}
		board = found;
		board.open = true;
	}

	public DeviceInfo getDeviceInfo() throws IOException {
		return board.info;
	}

	public int getBitMode() throws IOException {
		return board.lines;
	}

	/**
	 * This stub ignores the mode argument, while the real driver switches the chip into the
	 * requested bit mode.
	 */
	public void setBitMode(int mask, int mode) throws IOException {
		board.outputs = mask & 0xFF;
	}

	public int read() throws IOException {
		return board.lines;
	}

	public void write(int b) throws IOException {
		board.lines = (board.lines & ~board.outputs) | (b & board.outputs);
		String bits = Integer.toBinaryString(0x100 | board.lines).substring(1);
		System.out.println(board.info.serial + " port " + bits);
	}

	public void close() throws IOException {
		if (board == null) {
			throw new IOException("device not open");
		}
		board.open = false;
		board = null;
	}
}
