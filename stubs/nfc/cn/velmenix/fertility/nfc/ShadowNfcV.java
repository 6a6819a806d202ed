package cn.velmenix.fertility.nfc;

import android.nfc.tech.NfcV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the NFC thermometer: a Robolectric shadow of NfcV (register it with
 * @Config(shadows = ShadowNfcV.class)). It answers the ISO 15693 commands NfcBlockReader sends,
 * 0x2B system information, 0x20 read single block and 0x23 read multiple blocks, from the memory
 * of an ST M24LR04E tag: 128 blocks of 4 bytes, a capability container in block 0 and the NDEF
 * message TLV from block 1. Flag 0x0A (protocol extension) takes a two-byte block address, flag
 * 0x02 a one-byte one.
 */
@Implements(NfcV.class)
public class ShadowNfcV extends ShadowBasicTagTechnology {
	static byte[] memory = new byte[512];
	/** Commands the tag answers with an error status, as one that can't carry them out now. */
	public static final Set<Byte> refused = new HashSet<Byte>();

	/**
	 * Writes the thermometer's text (lines "key=value\n") as one NDEF text record. An empty text
	 * leaves an empty NDEF message, null no NDEF message at all. The tag then answers every command.
	 */
	public static void write(String text) {
		memory = new byte[512];
		refused.clear();
		// capability container: NDEF magic, version 1.0 read/write, 512 / 8, multiple block read
		System.arraycopy(new byte[]{(byte) 0xE1, 0x40, 0x40, 0x01}, 0, memory, 0, 4);
		int i = 4;
		if (text != null) {
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			// short record, well-known type "T", status byte 2 (UTF-8, language "en")
			byte[] record = text.isEmpty() ? new byte[0] : new byte[]{(byte) 0xD1, 1,
					(byte) (bytes.length + 3), 'T', 2, 'e', 'n'};
			int length = record.length + (text.isEmpty() ? 0 : bytes.length);
			memory[i++] = 0x03;
			memory[i++] = (byte) length;
			System.arraycopy(record, 0, memory, i, record.length);
			System.arraycopy(bytes, 0, memory, i + record.length, bytes.length);
			i += length;
		}
		memory[i] = (byte) 0xFE;
	}

	@Implementation
	protected byte[] transceive(byte[] data) {
		boolean extended = (data[0] & 0x08) != 0;
		if (refused.contains(data[1])) {
			// error flag, then "command not recognised"
			return new byte[]{0x01, 0x01};
		}
		if (data[1] == 0x2B) {
			// flags, info flags, UID least significant byte first (E0 02 58 ...), DSFID, AFI,
			// number of blocks - 1, block size - 1, IC reference
			byte[] head = {0x00, 0x0F, 0x21, 0x43, 0x65, (byte) 0x87, 0x09, 0x58, 0x02, (byte) 0xE0,
					0x00, 0x00, 0x7F};
			byte[] reply = new byte[extended ? 16 : 15];
			System.arraycopy(head, 0, reply, 0, head.length);
			System.arraycopy(new byte[]{0x03, 0x5A}, 0, reply, reply.length - 2, 2);
			return reply;
		}
		int block = (data[2] & 0xff) | (extended ? (data[3] & 0xff) << 8 : 0);
		int count = data[1] == 0x23 ? (data[extended ? 4 : 3] & 0xff) + 1 : 1;
		if (data[1] != 0x20 && data[1] != 0x23) {
			// error flag, then "command not supported"
			return new byte[]{0x01, 0x01};
		}
		if ((block + count) * 4 > memory.length) {
			// error flag, then "block not available"
			return new byte[]{0x01, 0x10};
		}
		byte[] reply = new byte[count * 4 + 1];
		System.arraycopy(memory, block * 4, reply, 1, count * 4);
		return reply;
	}
}
