package wildtangent.webdriver;

/**
 * Stand-in for the engine's constants interface; the game names none of its constants.
 */
public interface WTConstants {
}
