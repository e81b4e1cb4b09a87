package backend;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the app's image host https://images.app.example/: POST upload
 * (multipart, the image in the part "asset") keeps the image with the app's other uploaded images
 * (the bucket {@link S3Api} keeps, shown from https://images.uploads.example/&lt;name&gt;) and answers
 * its address; GET delete/{imageName} removes an image there (not one another user uploaded
 * here). Only the key header is sent to this host (Access KEY).
 */
public final class ImageHostApi implements Endpoints {
    private static final String HOST = "images.app.example";
    /** The address uploaded images are shown from. */
    static final String SHOWN_AT = "https://images.uploads.example/";

    /** Who uploaded each image through this host, by name. */
    public static final class Owners {
        final Map<String, String> byName = new HashMap<>();
    }

    @Override
    public void register(StubServer s) {
        S3Api.Objects images = s.store.part(S3Api.Objects.class);
        Owners owners = s.store.part(Owners.class);

        s.on("POST", HOST, "/upload", StubServer.Access.KEY, r -> {
            Request.Part asset = null;
            for (Request.Part p : r.parts) {
                if ("asset".equals(p.name)) {
                    asset = p;
                }
            }
            if (asset == null || asset.bytes.length == 0) {
                throw new Fail(422, "Please choose an image to upload");
            }
            if (asset.contentType == null || !asset.contentType.startsWith("image/")) {
                throw new Fail(415, "Only images can be uploaded");
            }
            String ext = asset.fileName.contains(".") ? asset.fileName.substring(asset.fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
            String name;
            do {
                name = Store.random("abcdefghijklmnopqrstuvwxyz0123456789", 16) + ext;
            } while (images.byKey.containsKey(name));
            images.byKey.put(name, asset.bytes);
            owners.byName.put(name, r.user.id);
            return Reply.ok("Image uploaded", SHOWN_AT + name);
        });

        s.on("GET", HOST, "/delete/*", StubServer.Access.KEY, r -> {
            String name = r.path.substring("/delete/".length());
            if (!images.byKey.containsKey(name)) {
                throw new Fail(404, "No such image");
            }
            String owner = owners.byName.get(name);
            if (owner != null && !owner.equals(r.user.id)) {
                throw new Fail(403, "You can only delete your own images");
            }
            images.byKey.remove(name);
            owners.byName.remove(name);
            return Reply.ok("Image deleted", name);
        });
    }
}
