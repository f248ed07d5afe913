package unnamed; // SKELETON
public class ThirdAssistantUpdater {}
