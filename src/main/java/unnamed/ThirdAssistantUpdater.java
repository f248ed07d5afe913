package unnamed;

/**
 * An update carried out by a third-party phone assistant (360 or 91) instead of our own download.
 * ThirdAssistantFactory loads the implementing class by reflection; none ships with this app, so the
 * factory answers null and UpdateChecker falls back to its own download.
 */
public interface ThirdAssistantUpdater {
}
