/*
 * Encrypts and decrypts text with AES in GCM mode. Both public methods get their cipher from the
 * private helper, which rebuilds the key from the key text on every call, so a value only decrypts
 * under the same key text. Encrypt puts the 12-byte IV ahead of the ciphertext, and decrypt reads
 * it back from those first bytes.
 */
package com.telvador.ajmanbank.commonutil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.stereotype.Component;

/* AES-256 (GCM) for the TPIN at rest: the 256-bit key is the SHA-256 of the key text, the result Base64 of IV and ciphertext */
@Component
public class AES256EncryptionDecryption {

	private static final int IV_LENGTH = 12;

	public String encrypt(String text, String key) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		// A fresh random IV on each call means encrypting the same text twice gives different
		// outputs.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
		byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder()
				.encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
	}

	public String decrypt(String text, String key) throws Exception {
		byte[] data = Base64.getDecoder().decode(text);
		byte[] iv = java.util.Arrays.copyOfRange(data, 0, IV_LENGTH);
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, iv);
		// The ciphertext starts right after the IV. doFinal checks the authentication tag, so a
		// wrong key or altered data throws instead of returning text.
		return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
	}

	private Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// The 128-bit tag adds 16 bytes. For example, a 4-digit TPIN gives 12 + 4 + 16 = 32 bytes,
		// which is 44 Base64 characters.
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
