package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the backend's start-up endpoint GET user/get-master-data: the lookup values
 * (rate, id-proof, feedback and cancellation types, URLs, versions, points) from
 * stubs/master-data.json. The lookup data is public: the signature is checked with the key the
 * app sends, which may be empty before sign-in.
 */
public final class MasterDataApi implements Endpoints {

    @Override
    public void register(StubServer server) {
        server.app("GET", "user/get-master-data", StubServer.Access.SIGNED, r -> {
            String text = new String(Files.readAllBytes(new File(StubServer.stubsDir(), "master-data.json").toPath()),
                    StandardCharsets.UTF_8);
            JsonObject data = JsonParser.parseString(text).getAsJsonObject();
            data.remove("_comment");
            return Reply.ok("Master data", data);
        });
    }
}
