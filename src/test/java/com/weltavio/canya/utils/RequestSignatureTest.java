/*
 * Recomputes the request signature independently with SHA-1 and compares it with
 * CanyaUtils.getSha1Key for one set of mixed params. The same params are checked with a token and
 * with an empty token, and an empty map must give an empty string.
 */
package com.weltavio.canya.utils;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestSignatureTest {

    // The documented x-canya-signature: lowercase hex SHA-1 of the params sorted by key and joined
    // as k=v&k=v (values trimmed), then the access token, the nonce and the hashing key.
    private static String expected(String joined, String accessToken, String nonce) throws Exception {
        // The hashing key is read from the private static field by reflection, so the check uses
        // the same key as the code under test.
        Field key = CanyaUtils.class.getDeclaredField("HASHING_KEY");
        key.setAccessible(true);
        byte[] digest = MessageDigest.getInstance("SHA-1")
                .digest((joined + accessToken + nonce + key.get(null)).getBytes(StandardCharsets.UTF_8));
        // Pads to 40 hex digits, since SHA-1 yields 160 bits and BigInteger drops leading zeros.
        return String.format("%040x", new BigInteger(1, digest));
    }

    @Test
    public void signatureSignsSortedTrimmedParamsWithTokenAndNonce() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        // " 42 " must be trimmed to 42, and the Integer 3 joins as "3"; sorted by key the order is
        // job_id, page, user_id.
        params.put("user_id", " 42 ");
        params.put("page", 3);
        params.put("job_id", "7");
        String nonce = "1700000000000";

        assertEquals(expected("job_id=7&page=3&user_id=42", "token-1", nonce),
                CanyaUtils.getSha1Key(nonce, "token-1", params));
        // An empty token adds nothing to the hashed string, leaving the params, nonce and key.
        assertEquals(expected("job_id=7&page=3&user_id=42", "", nonce),
                CanyaUtils.getSha1Key(nonce, "", params));
        // With no params the signature is an empty string, whatever the token.
        assertEquals("", CanyaUtils.getSha1Key(nonce, "token-1", new HashMap<String, Object>()));
    }
}
