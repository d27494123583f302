package br.inf.nedel.atendimentotelecom;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of a protocol line with a key derived from a pass phrase. The result is Base64 on a single
 * line (random IV first), so it can travel on the line protocol of EnviarDados.
 */
public class SimpleCrypto {

	public static String cipher(String key, String text) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		byte[] cifrado = cifra(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes("UTF-8"));
		byte[] saida = Arrays.copyOf(iv, iv.length + cifrado.length);
		System.arraycopy(cifrado, 0, saida, iv.length, cifrado.length);
		return Base64.encodeToString(saida, Base64.NO_WRAP);
	}

	public static String decipher(String key, String text) throws Exception {
		byte[] entrada = Base64.decode(text, Base64.NO_WRAP);
		Cipher cifra = cifra(Cipher.DECRYPT_MODE, key, Arrays.copyOf(entrada, 16));
		return new String(cifra.doFinal(entrada, 16, entrada.length - 16), "UTF-8");
	}

	private static Cipher cifra(int modo, String key, byte[] iv) throws Exception {
		byte[] chave = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
		Cipher cifra = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cifra.init(modo, new SecretKeySpec(chave, "AES"), new IvParameterSpec(iv));
		return cifra;
	}
}
