/*
 * On any message, whatever its what code, calls the crop activity's static loadCropImage and then
 * cropComplete, in that order, for the activity given at construction.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.setting.skin.userdefine.MyCropActivity;

public final class CropHandler extends Handler {

    final MyCropActivity activity;

    public CropHandler(MyCropActivity myCropActivity){
        activity = myCropActivity;
    }

    @Override
    public final void handleMessage(Message message){
        MyCropActivity.loadCropImage(activity);
        MyCropActivity.cropComplete(activity);
    }
}
