package unnamed;

/**
 * The sound engine's audio settings; the engine uses the defaults as they are.
 */
public final class AudioSettings {
}
