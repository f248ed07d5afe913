/*
 * Callback receiving a list together with an integer error code.
 */
package unnamed;

import java.util.ArrayList;

public interface ListCallback {
    void accept(ArrayList list, int errorCode);
}
