/*
 * Encrypts and decrypts strings with DES in two paired formats. encryptDes/decryptDes use CBC mode
 * with PKCS5 padding and the fixed iv, and carry ciphertext as text through a hand-written base64
 * encoder and decoder. encryptDesHex/decryptDesHex use the provider's default DES transformation,
 * zero-fill plaintext to whole 8-byte blocks, zero-fill short keys to 8 bytes, and carry
 * ciphertext as uppercase hex. All four turn strings into bytes with the platform default charset,
 * so both ends must share that charset.
 */
package lorvilix.usion.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
	
	/**
	 * Both encryptDes and decryptDes use this IV, so a ciphertext decrypts only with the IV it was
	 * made with; changing these bytes makes existing base64 ciphertexts undecryptable.
	 */
	private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };
	
	/**
	 * 对输入的字符串进行加密，并返回加密后的base64字符串
	 */
	public static String encryptDes(String data, String key) {
		// Stays null if any step throws, because the catch only prints the trace.
		String encryptedData = null;
		try {
			IvParameterSpec zeroIv = new IvParameterSpec(iv);

			// The key string's bytes are used as they are, with no padding or truncation, unlike
			// the key handling in the hex methods.
			SecretKeySpec key_spec = new SecretKeySpec(key.getBytes(), "DES");

			// using DES in CBC mode
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key_spec, zeroIv);
			encryptedData = toBase64(cipher.doFinal(data.getBytes()));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedData;
	}

	
	/**
	 * Turns each 3 input bytes into 4 alphabet characters. For example, bytes 0x4D 0x61 0x6E form
	 * 0x4D616E, whose 6-bit fields 19, 22, 5 and 46 give "TWFu".
	 */
	private static String toBase64(byte[] bs) {
		int length = bs.length;
		StringBuffer result = new StringBuffer(bs.length * 3 / 2);
		// The loop takes only groups whose three bytes all exist; the 1 or 2 leftover bytes are
		// handled after it.
		int end = length - 3;
		int charCount = 0;
		int i = 0;
		while (i <= end) {
			int number = ((bs[i] & 0xFF) << 16) | ((bs[i + 1] & 0xFF) << 8)
					| (bs[i + 2] & 0xFF);
			result.append(base64Alphabet[(number >> 18) & 0x3F]);
			result.append(base64Alphabet[(number >> 12) & 0x3F]);
			result.append(base64Alphabet[(number >> 6) & 0x3F]);
			result.append(base64Alphabet[number & 0x3F]);
			i += 3;

			// a space after every 15 groups of four characters
			int nextCount = charCount + 1;
			// charCount reaches 14 on the 15th group, so a space follows groups 15, 30, 45 and so
			// on; writeBase64Decoded skips these spaces. An input of 45 bytes therefore ends with
			// a space.
			if (charCount >= 14) {
				result.append(" ");
				nextCount = 0;
			}
			charCount = nextCount;
		}
		// After the loop i is length, length - 1 or length - 2. Two leftover bytes give 16 bits
		// and become 3 characters plus "=". One leftover byte becomes 2 characters plus "==".
		// Empty input gives "".
		if (i == (length + 0 - 2)) {
			int number = ((bs[i] & 0xFF) << 16)
					| ((bs[i + 1] & 0xFF) << 8);
			result.append(base64Alphabet[(number >> 18) & 0x3F]);
			result.append(base64Alphabet[(number >> 12) & 0x3F]);
			result.append(base64Alphabet[(number >> 6) & 0x3F]);
			result.append("=");
		} else if (i == (length + 0 - 1)) {
			int space = (bs[i] & 0xFF) << 16;
			result.append(base64Alphabet[(space >> 18) & 0x3F]);
			result.append(base64Alphabet[(space >> 12) & 0x3F]);
			result.append("==");
		}
		return result.toString();
	}



	/**
	 * Inverse of base64Alphabet: 'A'..'Z' map to 0..25, 'a'..'z' to 26..51 and '0'..'9' to 52..61.
	 * '=' maps to 0 so a padded group still combines. Any other character throws a
	 * RuntimeException, which decryptDes catches, so it then returns null.
	 */
	private static int base64Value(char thirtyChars) {
		int eightChars;
		if (thirtyChars >= 'A' && thirtyChars <= 'Z') {
			eightChars = thirtyChars - 65;
		} else if (thirtyChars >= 'a' && thirtyChars <= 'z') {
			eightChars = thirtyChars - 97 + 26;
		} else if (thirtyChars >= '0' && thirtyChars <= '9') {
			eightChars = thirtyChars - 48 + 26 + 26;
		} else {
			switch (thirtyChars) {
			case '+':
				eightChars = 62;
				break;
			case '/':
				eightChars = 63;
				break;
			case '=':
				eightChars = 0;
				break;
			default:
				throw new RuntimeException("unexpected code: " + thirtyChars);
			}
		}
		return eightChars;
	}

	/*
	 * 对base64加密后的字符串进行解密，并返回解密后的字符
	 */
	public static String decryptDes(String data, String key) {
		String decryptedData = null;
		try {
			// A malformed string throws here, and the catch then leaves the result null.
			byte[] temp = base64Decode(data);
			IvParameterSpec zeroIv = new IvParameterSpec(iv);
			SecretKeySpec key_spec = new SecretKeySpec(key.getBytes(), "DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key_spec, zeroIv);
			byte[] b1 = cipher.doFinal(temp);
			// Uses the default charset, matching data.getBytes() in encryptDes.
			decryptedData = new String(b1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedData;
	}

	/**
	 * Collects decoded bytes in memory. An IOException from the writer becomes an unchecked
	 * RuntimeException with no message. Closing a ByteArrayOutputStream has no effect, so the
	 * second catch only logs.
	 */
	private static byte[] base64Decode(String base64) {
		ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
		try {
			writeBase64Decoded(base64, byteArray);
		} catch (IOException number) {
			throw new RuntimeException();
		}
		byte[] toByteArray = byteArray.toByteArray();
		try {
			byteArray.close();
		} catch (IOException decoded) {
			System.err.println("Error while decoding BASE64: "
					+ decoded.toString());
		}
		return toByteArray;
	}

	/**
	 * Reads four characters at a time. Characters at or below ' ' are skipped only before a group,
	 * so whitespace inside a group reaches base64Value and throws. The input must hold complete
	 * four-character groups, or charAt runs past the end.
	 */
	private static void writeBase64Decoded(String base64, OutputStream decoded)
			throws IOException {
		int i = 0, l = base64.length();
		while (true) {
			// whitespace before each group is skipped
			while (i < l && base64.charAt(i) <= ' ') {
				i++;
			}
			if (i == l) {
				break;
			}
			// Packs the four 6-bit values into 24 bits; each '=' counts as 0.
			int e_i = (base64Value(base64.charAt(i)) << 18)
					+ (base64Value(base64.charAt(i + 1)) << 12)
					+ (base64Value(base64.charAt(i + 2)) << 6)
					+ base64Value(base64.charAt(i + 3));

			decoded.write((e_i >> 16) & 0xFF);

			// A padded group ends decoding, and anything after it is ignored. "TQ==" gives 19<<18
			// | 16<<12, so only the first byte, 0x4D, is written. With "=" only in the fourth
			// place, two bytes are written.
			if (base64.charAt(i + 2) == '=') {
				break;// while
			}
			decoded.write((e_i >> 8) & 0xFF);

			if (base64.charAt(i + 3) == '=') {
				break;// while
			}
			decoded.write(e_i & 0xFF);

			i += 4;
		}
	}

	/**
	 * Index i holds the base64 character for the 6-bit value i.
	 */
	private static final char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/**
	 * Writes two uppercase hex digits per byte, padding values below 16 with a zero. Byte -1
	 * becomes 255, then "ff", then "FF". Byte 5 becomes "5", then "05". An empty array gives "".
	 */
	private static String toHex(byte[] hex) {
		String result = "";
		int i;
		for (i = 0; i < hex.length; i++) {
			String oneOfByte = Integer.toHexString(hex[i] & 0xFF);

			if (oneOfByte.length() == 1) {
				result += "0" + oneOfByte;
			} else {
				result += oneOfByte;
			}
		}
		result = result.toUpperCase();
		return result;
	}
	
	public static String encryptDesHex(String data, String key) {
		byte[] encryptedData = null;
		byte[] dataBytes = data.getBytes();
		byte[] keyBytes = key.getBytes();

		byte[] plainPaddingBytes = new byte[] { (byte) 0x00, (byte) 0x00,
				(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
				(byte) 0x00 };
		byte[] bDataBytes = null;

		// Zero-fills the plaintext to a multiple of 8. For example, 10 bytes give 10 % 8 = 2, so 6
		// zeros are added for 16 bytes. Lengths already a multiple of 8, including 0, are left as
		// they are.
		int nPaddingLen = dataBytes.length % 8;
		if (nPaddingLen > 0) {
			nPaddingLen = 8 - dataBytes.length % 8;
			bDataBytes = new byte[dataBytes.length + nPaddingLen];
			System.arraycopy(dataBytes, 0, bDataBytes, 0, dataBytes.length);
			System.arraycopy(plainPaddingBytes, 0, bDataBytes, dataBytes.length,
					nPaddingLen);
		} else {
			bDataBytes = dataBytes;
		}

		byte[] bKeyBytes;

		// A key shorter than 8 bytes is zero-filled, so "abc" becomes a, b, c and five zeros.
		// DESKeySpec reads only the first 8 bytes of a longer key.
		if (keyBytes.length < 8) { // key length must be 8 bytes
			bKeyBytes = new byte[8];
			System.arraycopy(keyBytes, 0, bKeyBytes, 0, keyBytes.length);
		} else {
			bKeyBytes = keyBytes;
		}

		try {
			// create a DESKeySpec from the original keyBytes
			DESKeySpec deskey = new DESKeySpec(bKeyBytes);

			// create a key Factory, then use the DESKeySpec to generate
			// SecretKey
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance("DES");
			SecretKey key2 = keyFactory.generateSecret(deskey);

			// "DES" alone uses the provider's default mode and padding. decryptDesHex asks for the
			// same name, so the two match.
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, key2);

			// ready for encryption
			encryptedData = cipher.doFinal(bDataBytes);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return toHex(encryptedData);
	}
	
	
	/**
	 * Null or empty input is returned as it is. Otherwise the input is read as an even-length
	 * string of hex pairs, upper or lower case.
	 */
	public static String decryptDesHex(String data, String key) {
		if (data == null || "".equals(data)) {
			return data;
		}
		
		int nSrcLen = data.length();
		int nByteLen = nSrcLen / 2;
		
		String[] hexString = new String[nByteLen];
		int k = 0, p = 0;
		while (k < data.length()) {
		         hexString[p] = data.substring(k, k + 2);
		             k += 2;
		         p++;
		 }

		int[] iSrcArray = new int[nByteLen];
		for (int i = 0; i < nByteLen; i++) { 
			// convert hex pair to its value
			int[] iaTranslated = new int[2];
			String s = hexString[i];
			s = s.toUpperCase();

			// A character outside 0-9 and A-F matches no case and leaves that digit at 0.
			for (int j = 0; j <= 1; j++) { 
				switch (s.charAt(j)) {
					case 'F': iaTranslated[j] = 15; break;
					case 'E': iaTranslated[j] = 14; break;
					case 'D': iaTranslated[j] = 13; break;
					case 'C': iaTranslated[j] = 12; break;
					case 'B': iaTranslated[j] = 11; break;
					case 'A': iaTranslated[j] = 10; break;
					case '9': iaTranslated[j] = 9; break;
					case '8': iaTranslated[j] = 8; break;
					case '7': iaTranslated[j] = 7; break;
					case '6': iaTranslated[j] = 6; break;
					case '5': iaTranslated[j] = 5; break;
					case '4': iaTranslated[j] = 4; break;
					case '3': iaTranslated[j] = 3; break;
					case '2': iaTranslated[j] = 2; break;
					case '1': iaTranslated[j] = 1; break;
					case '0': iaTranslated[j] = 0; break;
				}
			}
			
			// For example, "A5" gives 10 * 16 + 5 = 165, and the byte cast below keeps the same
			// bits as -91.
			int iTmp = iaTranslated[0] * 16 + iaTranslated[1];
			iSrcArray[i] = iTmp; // put this integer in array
		} // for (int i = 0; i < nByteLen; i++)
	
		byte[] btSrcArray = new byte[nByteLen];      
		for (int j = 0; j < nByteLen; j++) { // get byte array
			btSrcArray[j] = (byte) iSrcArray[j];
		}
			
		byte[] encryptedBytes = btSrcArray;
		byte[] keyBytes = key.getBytes();
		byte[] bKeyBytes;
		byte[] bContentBytes = null;
	
	
		// Uses the same zero-fill as encryptDesHex, so both methods build the same DES key from
		// the same string.
		if (keyBytes.length < 8) { // key length must be 8 bytes
			bKeyBytes = new byte[8];
			System.arraycopy(keyBytes, 0, bKeyBytes, 0, keyBytes.length);
		} else {
			bKeyBytes = keyBytes;
		}
	
	
		try {	
		
			// create a DESKeySpec from the original keyBytes
			DESKeySpec deskey = new DESKeySpec(bKeyBytes);
			
			// create a key Factory, then use the DESKeySpec to generate
			// SecretKey
			SecretKeyFactory keyFactory = SecretKeyFactory
			                                        .getInstance("DES");
			SecretKey key2 = keyFactory.generateSecret(deskey);
			
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key2);
			
			bContentBytes = cipher.doFinal(encryptedBytes);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		
		// Any cipher failure above leaves bContentBytes null.
		if (bContentBytes == null) {
			return null;
		}
		// drop the zero bytes that encryptDesHex appended to fill the last block
		int nMinLen = Math.max(0, bContentBytes.length - 7);
		int nContentLen = bContentBytes.length;
		while (nContentLen > nMinLen && bContentBytes[nContentLen - 1] == 0) {
			nContentLen--;
		}
		return new String(bContentBytes, 0, nContentLen);
	}
  
	
	
}
