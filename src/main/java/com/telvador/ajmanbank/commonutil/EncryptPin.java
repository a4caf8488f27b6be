/*
 * Builds the PIN block and encrypts it in one method. Any failure, including a missing key
 * setting, is logged through the caller's logger and gives null instead of an exception.
 */
package com.telvador.ajmanbank.commonutil;

import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.springframework.stereotype.Component;

/*
 * Card PIN as an ISO 9564 format-0 PIN block, encrypted with triple DES under the
 * double-length PIN key (32 hex digits) of the PIN_ENCRYPTION_KEY setting; the answer is hex.
 */
@Component
public class EncryptPin {

	public String EncryptCardPin(String pin, String cardNumber, Logger logger) {
		try {
			// For PIN 1234 this gives 041234, padded with F to 041234FFFFFFFFFF.
			String pinField = String.format("0%d%s", pin.length(), pin);
			pinField = (pinField + "FFFFFFFFFFFFFFFF").substring(0, 16);
			// The last card digit is dropped, then the 12 digits before it are kept. For example,
			// 4567891234561001 gives the field 0000789123456100.
			String pan = cardNumber.substring(0, cardNumber.length() - 1);
			String panField = "0000" + pan.substring(pan.length() - 12);
			byte[] block = HexFormat.of().parseHex(pinField);
			byte[] panBytes = HexFormat.of().parseHex(panField);
			for (int i = 0; i < block.length; i++) {
				block[i] ^= panBytes[i];
			}
			byte[] key = HexFormat.of().parseHex(System.getenv("PIN_ENCRYPTION_KEY"));
			byte[] tripleKey = new byte[24];
			// The 16-byte key K1K2 is laid out as K1K2K1 because DESede needs 24 bytes.
			System.arraycopy(key, 0, tripleKey, 0, 16);
			System.arraycopy(key, 0, tripleKey, 16, 8);
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(tripleKey, "DESede"));
			return HexFormat.of().withUpperCase().formatHex(cipher.doFinal(block));
		} catch (Exception e) {
			logger.error("Card PIN encryption failed: " + e.getMessage());
			return null;
		}
	}
}
