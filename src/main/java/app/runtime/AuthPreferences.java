/*
 * Lazy singleton through a holder class: the instance is created when Holder is first touched,
 * normally by getInstance.
 */
package app.runtime;

/**
 * Owner of the "auth_shared" preferences: the time and body of the last good configuration.
 */
public class AuthPreferences {

    public static AuthPreferences getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final AuthPreferences INSTANCE = new AuthPreferences();
    }
}
