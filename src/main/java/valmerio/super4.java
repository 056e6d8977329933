package valmerio;

import java.io.IOException;
import java.util.ArrayList;

import jd2xx.JD2XX;

public class super4 {
	
	// super4 is a class to test multiple cards inj changing relays in succession
	

	public static ArrayList<String> listVALMERIORelays() {
		ArrayList<String> returnArray = new ArrayList<String>();
		JD2XX device = new JD2XX();
		try {
			String [] list =  (String[]) device.listDevicesBySerialNumber();	
			for (int i=0; i<list.length; i++){
				JD2XX relay = new JD2XX();
				try {
					relay.openBySerialNumber(list[i]);
					JD2XX.DeviceInfo di = relay.getDeviceInfo();
					if (di.description.contentEquals("VALMERIO USB RELAY")){
						System.out.printf("Found: %s\n",di.serial);
						returnArray.add(di.serial);
					}
					relay.close();
				} catch (IOException e) {
					// a device that can't be opened or read, e.g. one in use by another program, is passed over
					try { relay.close(); } catch (IOException e2) {}
				}
			}
			return returnArray;			
		} catch (IOException e) {
			System.out.print("IOException in listVALMERIORelays()");
		}
		return returnArray;
	}
	
	public static int setBits (String serialNumber, byte mask, int on) {		
		JD2XX device = new JD2XX();
		try {
			device.openBySerialNumber(serialNumber);
			int bitMode = device.getBitMode();			
			// Any bit above the low nibble means the port is not yet set up as four outputs, so
			// every relay is first driven off (all lines high).
			bitMode = bitMode >>4;
			if (bitMode > 0) {
				device.setBitMode(0xF0,1);
				device.write(0x0F);
				device.setBitMode(0xFF,1);
			}
			// the port levels are the inverse of the relay states
			int relayStates = device.read();
			// Port levels are active-low: a relay is on when its line reads 0. Inverting and
			// keeping the low nibble gives one bit per relay, e.g. port 0x0A becomes state 0x05.
			relayStates = ~relayStates;
			relayStates = 0xF & relayStates;

			// stuff to do the actual operation
			if (on == 1) {							
				relayStates = relayStates | mask;
			}
			else 	{			
				relayStates = relayStates & (~mask & 0xF);
			}
			// Turn the states back into active-low levels before writing, e.g. states 0x07 are
			// written as 0x08.
			relayStates = ~relayStates;
			relayStates = 0xF & relayStates;
			
			device.write(relayStates);
			device.close();
		} catch (IOException e) {
			System.out.println("IOException in setBits");
			try { device.close(); } catch (IOException e2) {}
		}
	
		return 0;
	
	}
	
	public static void main (String[] args) {
		ArrayList<String> boards ;
		boards = listVALMERIORelays();
		int bitCount = 15;
		for (; bitCount>=0 ; bitCount--) {
			for (int i=0; i<boards.size(); i++) {
				// Clear the relays outside the pattern and then set those inside it, so each board
				// shows bitCount in binary, from 15 down to 0.
				setBits(boards.get(i), (byte)(~bitCount & 0xF) , 0);
				setBits(boards.get(i), (byte)(bitCount) , 1);
				try {
					Thread.currentThread().sleep(500);
				} catch (InterruptedException e) {
				}		
			}
		}
	}
	
	
	

}
