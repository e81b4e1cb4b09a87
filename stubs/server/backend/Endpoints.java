package backend;

/**
 * A group of the stand-in server's endpoints (stands in for part of the app's backend or another
 * outside server). Classes named backend.*Api that implement it are found and registered at start.
 */
public interface Endpoints {
    void register(StubServer server);
}
