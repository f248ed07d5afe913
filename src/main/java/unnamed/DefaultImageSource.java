package unnamed;

/**
 * Base ImageSource that reports zero images and no URLs; subclasses supply getType.
 */
public abstract class DefaultImageSource implements ImageSource {

    @Override
    public String[] getUrls() {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
