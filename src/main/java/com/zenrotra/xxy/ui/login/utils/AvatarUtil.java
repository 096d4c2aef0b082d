/*
 * Offers a popup for choosing a new avatar and launches the system intents behind each choice. A
 * click on item 0 launches the camera, which writes into a fixed file whose Uri is kept in
 * avatarUri; item 2 launches the gallery picker. The hosting Activity receives each result under
 * one of the request codes declared here, and can pass the image to either startPhotoCrop
 * overload. Both overloads share one crop intent that asks for a square 100x100 result returned
 * inside the result data.
 */
package com.zenrotra.xxy.ui.login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.viewComponent.PopupWindowContainer;

import java.io.File;

public class AvatarUtil {

    /**
     * Request codes passed to startActivityForResult, so the hosting Activity's result callback
     * can tell camera, gallery and the two crop launches apart.
     */
    public static final int REQUEST_CODE_CAMERA = 0;
    public static final int REQUEST_CODE_ALBUM = 1;
    public static final int REQUEST_CODE_PHOTO_CROP_BITMAP = 2;
    public static final int REQUEST_CODE_PHOTO_CROP_URI = 3;
    public static final String AVATAR = "avatar";

    /**
     * Static so it outlives the click listener and stays readable after the camera returns; it is
     * set only when item 0 finds a usable file.
     */
    public static Uri avatarUri;
    /**
     * The activity is the one that launches the intents, so it receives their results; mContext is
     * only used to inflate the popup layout.
     */
    public static PopupWindowContainer initPopupAvatarWindow(Context mContext, final Activity activity) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_window_avatar, null, false);

        PopupWindowContainer container = new PopupWindowContainer(view, activity);
        container.setOnPopupWindowItemClickedListener(new PopupWindowContainer.OnPopupWindowItemClickedListener() {
            @Override
            public void onPopupWindowItemClicked(View v, int pos) {
                switch (pos) {
                    case 0:
                        File avatarFile = getAvatarFile(AVATAR);
                        // Without external storage the camera has nowhere to write the photo
                        if (avatarFile == null) {
                            break;
                        }
                        avatarUri = Uri.fromFile(avatarFile);
                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write the full photo to avatarUri instead
                        // of returning a thumbnail.
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
                        activity.startActivityForResult(intentCamera, REQUEST_CODE_CAMERA);
                        break;
                    case 1:
                        break;
                    case 2:
                        Intent intentAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        activity.startActivityForResult(intentAlbum,REQUEST_CODE_ALBUM);
                        break;
                    default:
                        break;
                }
            }
        });
        return container;
    }
    public static void startPhotoCrop(Uri uri,Activity activity){
        Intent intent = getCropIntent();
        intent.setDataAndType(uri, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO_CROP_URI);
    }

    /**
     * Crops an in-memory bitmap by passing it in the "data" extra; the result comes back under
     * REQUEST_CODE_PHOTO_CROP_BITMAP.
     */
    public static void startPhotoCrop(Bitmap bitmap,Activity activity){
        Intent intent = getCropIntent();
        intent.putExtra("data", bitmap);
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO_CROP_BITMAP);
    }

    @NonNull
    private static Intent getCropIntent() {
        // Square crop: aspect 1:1 with a 100x100 output, and return-data true asks for the cropped
        // bitmap in the result extras.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        return intent;
    }


    /**
     * Returns null unless external storage is mounted; otherwise creates the directory if needed
     * and appends ".jpg", so "avatar" yields avatar.jpg in that directory.
     */
    public static File getAvatarFile(String filename) {
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File("/sdcard/EyeShieldAssistant/images/");
            if(!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, filename + ".jpg");
        }
        return file;
    }
}
