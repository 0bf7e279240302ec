/*
 * Eager singleton: the one instance exists from class load, and getInstance always returns it.
 */
package app.runtime;

/**
 * Owner of the saved sign-in token ("kepler_token" in the "auth_shared" preferences).
 */
public class AuthManager {
    private static final AuthManager INSTANCE = new AuthManager();

    public static AuthManager getInstance() {
        return INSTANCE;
    }
}
