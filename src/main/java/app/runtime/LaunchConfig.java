/*
 * Constructing it takes a start date, state and image URL, and keeps none of them.
 */
package app.runtime;

public class LaunchConfig {
    public LaunchConfig(String startDate, int state, String imgUrl) {
    }
}
