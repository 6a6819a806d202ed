package cn.velmenix.fertility.nfc;

/**
 * Byte helpers for the tag commands. Block numbers and lengths are two bytes, high byte first:
 * {0x00, 0x01} is 1.
 */
public class ByteUtils {
    public static String byteToHex(byte b) {
        return String.format("%02X", b & 0xff);
    }

    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
