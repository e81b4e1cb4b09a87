package backend;

/**
 * Stands in for the app's image host https://images.app.example/ (jobs 51 and 53): POST upload
 * (multipart, the image in the part "asset") keeps the image in the {@link ImageStore} and answers
 * its address; GET delete/{imageName} removes one of the signed-in user's images. Only the key
 * header is sent to this host (Access KEY).
 */
public final class ImageHostApi implements Endpoints {
    private static final String HOST = "images.app.example";

    @Override
    public void register(StubServer s) {
        ImageStore images = s.store.part(ImageStore.class);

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
            return Reply.ok("Image uploaded", images.put(r.user.id, asset.fileName, asset.contentType, asset.bytes));
        });

        s.on("GET", HOST, "/delete/*", StubServer.Access.KEY, r -> {
            String name = r.path.substring("/delete/".length());
            ImageStore.Image image;
            synchronized (images) {
                image = images.images.get(name);
                if (image == null) {
                    throw new Fail(404, "No such image");
                }
                if (!image.ownerId.equals(r.user.id)) {
                    throw new Fail(403, "You can only delete your own images");
                }
                images.images.remove(name);
            }
            return Reply.ok("Image deleted", name);
        });
    }
}
