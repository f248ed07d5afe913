package unnamed;

/**
 * Request and result codes of the activities started while a user builds a theme from a picture.
 */
public final class ImeConstants {
    /**
     * Picking a picture from the gallery.
     */
    public static final int REQUEST_PICK_IMAGE = 2;

    /**
     * Taking a picture with the camera.
     */
    public static final int REQUEST_CAPTURE_IMAGE = 3;

    /**
     * Cropping the chosen picture; ThemeCreator.startCrop always starts the crop with it.
     */
    public static final int REQUEST_CROP_IMAGE = 4;

    /**
     * The crop screen's result when the user threw the picture away.
     */
    public static final int RESULT_SKIN_CLEAR = 2;
}
