package app.hash;

/**
 * Receives the hash of an entered secret and the protection type it was entered with.
 */
public interface HashReceiver {
    void receivedHash(String hash, int type);
}
