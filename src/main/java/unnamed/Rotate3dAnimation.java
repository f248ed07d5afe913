package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view about the Y axis through an interpolated angle, using the camera's Z depth around
 * the given centre.
 */
public final class Rotate3dAnimation extends Animation {
    private float fromDegrees;
    private float toDegrees;
    private float centerX;
    private float centerY;
    private Camera camera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        float xPos = centerX;
        float yPos = centerY;
        Matrix matrix = transformation.getMatrix();

        // Angles past ±76 are clamped to a flat ±90 with no depth shift, so the view is edge-on
        // for the end of the turn.
        if (degrees <= -76.0f) {
            camera.save();
            camera.rotateY(-90.0f);
            camera.getMatrix(matrix);
            camera.restore();
        } else if (degrees >= 76.0f) {
            camera.save();
            camera.rotateY(90.0f);
            camera.getMatrix(matrix);
            camera.restore();
        } else {
            camera.save();
            // Uses centerX as the Z depth, pushing the view back while it turns.
            camera.translate(0.0f, 0.0f, xPos);
            camera.rotateY(degrees);
            camera.translate(0.0f, 0.0f, -xPos);
            camera.getMatrix(matrix);
            camera.restore();
        }

        // Moves the pivot to the centre: shifts to the origin, rotates, then shifts back.
        matrix.preTranslate(-xPos, -yPos);
        matrix.postTranslate(xPos, yPos);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera exists only after initialize, so applyTransformation must not run before it.
        camera = new Camera();
    }
}
