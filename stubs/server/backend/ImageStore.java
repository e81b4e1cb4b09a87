package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the storage behind the app's image host (images.app.example) and the address the
 * app shows uploaded images from (https://images.uploads.example/&lt;name&gt;): image bytes by
 * file name, with the user who uploaded each.
 */
public final class ImageStore {
    /** The address an uploaded image is shown from. */
    public static final String BASE_URL = "https://images.uploads.example/";

    static final class Image {
        final String ownerId;
        final String contentType;
        final byte[] bytes;

        Image(String ownerId, String contentType, byte[] bytes) {
            this.ownerId = ownerId;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final Map<String, Image> images = new LinkedHashMap<>();

    /** Keeps an image under a new unique name made from its file name, and returns its address. */
    public synchronized String put(String ownerId, String fileName, String contentType, byte[] bytes) {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
        String name;
        do {
            name = Store.random("abcdefghijklmnopqrstuvwxyz0123456789", 16) + ext;
        } while (images.containsKey(name));
        images.put(name, new Image(ownerId, contentType, bytes));
        return BASE_URL + name;
    }
}
