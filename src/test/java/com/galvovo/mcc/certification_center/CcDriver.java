package com.galvovo.mcc.certification_center;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.EmptyContentProvider;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.main.guide.SplashActivity;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaDetailBean;
import com.galvovo.mcc.repository.share_preference.SPApi;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the certification tests share: start logged in, open the list, find items, answer dialogs and screens. */
final class CcDriver {
    private CcDriver() {
    }

    /** From the launcher through the developer server picker and the splash to the main screen, then logged in. */
    static MainActivity startLoggedIn(StubServer server, String phone) {
        SPApi.app().setFirstInState(-1);
        AppDriver.click(AppDriver.launch(), R.id.layout_dev_btn);
        AppDriver.follow(SplashActivity.class);
        AppDriver.waitFor(() -> MyApplication.configUtil.isComplteConfig());
        AppDriver.idleFor(5000);
        MainActivity main = AppDriver.follow(MainActivity.class);
        AppDriver.registerAndLogin(server, phone);
        return main;
    }

    /** Routes type 3 (去提额) from the main screen, as MainActivity does, and waits for the list. */
    static <T extends Activity> T openCenter(MainActivity main, Class<T> expected) {
        new VRRequest(3).setActivity(main).router();
        T center = AppDriver.follow(expected);
        waitForText(center, "个人信息");
        return center;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void waitForText(Activity activity, String text) {
        AppDriver.waitFor(() -> AppDriver.texts(root(activity)).contains(text));
    }

    /** The row or tile of the list whose item has this title. */
    static View item(Activity center, String title) {
        View found = find(root(center), title);
        assertNotNull("no item " + title, found);
        return found;
    }

    private static View find(View view, String title) {
        if (view.getTag() instanceof LiftQuotaDetailBean && title.equals(((LiftQuotaDetailBean) view.getTag()).getTitle())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view; the app ignores a second tap on one view within a second, so the clock moves on first. */
    static void tap(View view) {
        AppDriver.idleFor(1000);
        view.performClick();
        AppDriver.idleFor(10);
    }

    /** The showing dialog with this text (AlertDialog or ActionSheetDialog). */
    static Dialog dialogWith(String text) {
        AppDriver.waitFor(() -> findDialog(text) != null);
        return findDialog(text);
    }

    /** The showing dialog with this text, or null. */
    static Dialog findDialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppDriver.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** Taps the text view of the dialog that shows this text. */
    static void tapInDialog(Dialog dialog, String text) {
        View view = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        view.performClick();
        AppDriver.idleFor(10);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Robolectric's Activity.getCurrentFocus answers only what a test sets; the personal details read it on each
     * tap, so it is given the view that has the focus, as a device would.
     */
    static <T extends Activity> T withFocus(T form) {
        shadowOf(form).setCurrentFocus(root(form).findFocus());
        return form;
    }

    /**
     * Lets the forms use the camera: its permission, mounted storage, and the media scanner that a camera start hands
     * a file:// output to first (apps before API 30), which Robolectric does not have: this one keeps the file's Uri,
     * as the scanner of a device points to the same file.
     */
    static void cameraReady() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** Takes the ID card's front and back and the face with the camera (the scan needs a licence, always refused). */
    static void idPictures(Activity form) {
        cameraReady();
        photo(form, R.id.iv_idcard_img1, "拍摄身份证正面照片");
        waitForToast("身份证正面上传成功");
        photo(form, R.id.iv_idcard_img2, "拍摄身份证反面照片");
        waitForToast("身份证背面上传成功");
        photo(form, R.id.iv_face_img, "拍摄手持身份证照片");
        waitForToast("人脸识别上传成功");
    }

    /** Types the name and the ID number as the user does. */
    static void identity(Activity form) {
        ((TextView) form.findViewById(R.id.et_card_name)).setText("张三");
        ((TextView) form.findViewById(R.id.et_card_number)).setText("110101199003071234");
    }

    public static class MediaScanner extends EmptyContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    /** Waits until no loading dialog shows: the requests started by the last step have answered. */
    static void waitLoaded() {
        AppDriver.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** A photo slot of the personal details: its action sheet, the given way (scan or camera), the upload. */
    static void photo(Activity form, int slot, String way) {
        tap(form.findViewById(slot));
        tapInDialog(dialogWith(way), way);
        returnFrom(form);
        waitLoaded();
    }

    /** Picks the item at pos of a personal-details option row (live time, degree, marriage). */
    static void pick(Activity form, int row, int pos) {
        tap(form.findViewById(row));
        ListView list = (ListView) AppDriver.follow(com.galvovo.mcc.certification_center.common.PickerActivity.class).findViewById(R.id.lv_picker);
        list.performItemClick(null, pos, pos);
        AppDriver.idleFor(10);
    }

    /** Opens the area picker once the city list is read and takes its first province, city and district. */
    static void chooseArea(Activity form) {
        AppDriver.waitFor(() -> {
            tap(form.findViewById(R.id.layout_choose_home_area));
            PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
            if (((ListView) popup.getContentView().findViewById(R.id.lv_province)).getCount() > 0) {
                popup.getContentView().findViewById(R.id.tv_picker_confirm).performClick();
                return true;
            }
            popup.dismiss();
            return false;
        });
    }

    /** Fills the v1 personal details with the camera's pictures and the typed identity, and saves them: the user is real-named. */
    static void realName(Activity form) {
        idPictures(form);
        identity(form);
        pick(form, R.id.layout_choose_degree, 3);
        chooseArea(form);
        ((TextView) form.findViewById(R.id.et_home_address)).setText("示例路1号");
        tap(form.findViewById(R.id.tv_toolbar_right));
        waitForToast("保存成功");
    }

    static void waitForToast(String text) {
        AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Runs the screen the caller started for a result (an implicit intent goes to the activity that answers it)
     * and hands its result back to the caller.
     */
    static void returnFrom(Activity caller) {
        AppDriver.waitFor(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
        Intent started = AppDriver.nextStarted();
        Intent explicit = new Intent(started);
        if (started.getComponent() == null) {
            ResolveInfo info = AppDriver.app().getPackageManager().resolveActivity(started, 0);
            explicit.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Activity screen = AppDriver.start(explicit);
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.idleFor(10);
    }
}
