package cn.velmenix.fertility.nfc;

import java.nio.charset.Charset;

/**
 * Decodes the NDEF message of a tag memory that starts with its four-byte capability container.
 * The first record of the first NDEF message TLV is read. A text record gives "type:TEXT", a
 * newline and its text; another record gives "type:" and its type name.
 */
public class NdefDecoder {
    public static String decode(byte[] data) {
        int i = 4;
        // TLV blocks after the capability container: 0x00 is padding, 0x03 the NDEF message and
        // 0xFE the terminator. A length byte of 0xFF is followed by a two-byte length.
        while (i + 1 < data.length && data[i] != (byte) 0xFE) {
            if (data[i] == 0x00) {
                i++;
                continue;
            }
            int tlvType = data[i];
            int length = data[i + 1] & 0xff;
            i += 2;
            if (length == 0xff) {
                length = ByteUtils.bytesToInt(new byte[]{data[i], data[i + 1]});
                i += 2;
            }
            if (tlvType == 0x03 && length > 0) {
                return decodeRecord(data, i);
            }
            i += length;
        }
        return "No Ndef Message Found";
    }

    private static String decodeRecord(byte[] data, int i) {
        // Header bits: MB ME CF SR IL, then the three-bit TNF. A short record (SR) has a one-byte
        // payload length, otherwise it takes four bytes.
        byte header = data[i];
        int typeLength = data[i + 1] & 0xff;
        int payloadLength = 0;
        i += 2;
        for (int n = (header & 0x10) != 0 ? 1 : 4; n > 0; n--) {
            payloadLength = (payloadLength << 8) | (data[i++] & 0xff);
        }
        int idLength = (header & 0x08) != 0 ? data[i++] & 0xff : 0;
        String type = new String(data, i, typeLength, Charset.forName("US-ASCII"));
        int payload = i + typeLength + idLength;
        if ((header & 0x07) == 0x01 && type.equals("T")) {
            // Text payload: a status byte (bit 7 set for UTF-16, bits 0-5 the language code
            // length), the language code, then the text.
            int status = data[payload];
            int start = payload + 1 + (status & 0x3f);
            Charset charset = Charset.forName((status & 0x80) != 0 ? "UTF-16" : "UTF-8");
            return "type:TEXT\n" + new String(data, start, payload + payloadLength - start, charset);
        }
        return "type:" + type;
    }
}
