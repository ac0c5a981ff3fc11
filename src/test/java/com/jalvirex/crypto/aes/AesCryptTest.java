/*
 * Checks that AesCrypt round-trips UTF-8 text under the same seed only: the ciphertext differs
 * from the plain bytes, decrypting with that seed restores them, and another seed either yields
 * different bytes or fails with a padding error.
 */
package com.jalvirex.crypto.aes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCryptTest {

	@Test
	public void roundTripWithSameSeedOnly() throws Exception{
		byte[] data = "交易密码 123456".getBytes("UTF-8");
		byte[] seed = "seed".getBytes("UTF-8");
		byte[] enc = AesCrypt.encrypt(data, seed);
		assertFalse(Arrays.equals(data, enc));
		assertArrayEquals(data, AesCrypt.decrypt(enc, seed));
		try{
			assertFalse(Arrays.equals(data, AesCrypt.decrypt(enc, "other".getBytes("UTF-8"))));
		}catch(javax.crypto.BadPaddingException expected){
		}
	}
}
