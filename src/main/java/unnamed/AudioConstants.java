/*
 * Holds the shared default audio settings, one instance for the process.
 */
package unnamed;

public final class AudioConstants {

    public static final AudioSettings DEFAULT_SETTINGS = new AudioSettings();
}
