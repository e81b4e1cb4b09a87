package backend;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.StubServer.Access.OPEN;

/**
 * Stands in for Amazon S3 for the bucket the app uploads to (canya-assets, through the AWS SDK's
 * TransferUtility), on the SDK's default endpoint or its default region's: PUT of an object stores its bytes under its key and answers with the ETag
 * (the MD5 of the bytes) the SDK checks. Both the virtual-host
 * (canya-assets.s3.amazonaws.com/key) and the path style (s3.amazonaws.com/canya-assets/key) are
 * answered. A request must carry an AWS signature (an Authorization of signature version 2 or 4).
 */
public final class S3Api implements Endpoints {
    public static final String BUCKET = "canya-assets";

    /** Stored objects by key. */
    public static final class Objects {
        public final Map<String, byte[]> byKey = new LinkedHashMap<>();
    }

    @Override
    public void register(StubServer s) {
        Objects objects = s.store.part(Objects.class);
        // The SDK's default endpoint and that of its default region (us-west-1).
        String[][] styles = {{BUCKET + ".s3.amazonaws.com", "/"}, {"s3.amazonaws.com", "/" + BUCKET + "/"},
                {BUCKET + ".s3-us-west-1.amazonaws.com", "/"}, {"s3-us-west-1.amazonaws.com", "/" + BUCKET + "/"}};
        for (String[] style : styles) {
            String prefix = style[1];
            s.on("PUT", style[0], prefix + "*", OPEN, r -> {
                signed(r);
                String key = r.path.substring(prefix.length());
                if (key.isEmpty()) {
                    throw new Fail(400, "An object key is needed");
                }
                objects.byKey.put(key, r.body);
                return Reply.json(200, new LinkedHashMap<String, Object>()).header("ETag", "\"" + md5(r.body) + "\"");
            });
        }
    }

    private static void signed(Request r) {
        String auth = r.header("Authorization");
        if (auth == null || !(auth.startsWith("AWS ") || auth.contains("Credential="))) {
            throw new Fail(403, "AccessDenied: the request is not signed");
        }
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
