/*
 * Exercises the v1 and v2 personal details forms opened from the certification list, with a
 * StubServer that is created and stopped around each test. The v1 tests reach the form with
 * openForm, which logs in, taps the 个人信息 row, gives the form its focus view and waits for its
 * loading dialogs to close. They then fill the form step by step and read the answers from toasts,
 * started Intents and stored preferences. The v2 test goes through the v2 list's prompt. It saves,
 * is forwarded to the emergency contacts, and then reopens both forms to check that the saved
 * address is shown again.
 */
package com.galvovo.mcc.certification_center;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.emergency_contact.NewAuthEmergencyContactActivity;
import com.galvovo.mcc.certification_center.person_info.NewPersonalDetailActivity;
import com.galvovo.mcc.certification_center.person_info.PersonalDetailActivity;
import com.galvovo.mcc.common.image.ImageDetailActivity;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.share_preference.SPApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal details v1 and v2, opened from the certification list, against stubs/server. */
@RunWith(RobolectricTestRunner.class)

public class PersonalDetailTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.serverAsDeveloperUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * withFocus must be applied before any field is touched, and waitLoaded lets the form's own
     * requests answer before the test reads or types anything.
     */
    private PersonalDetailActivity openForm() {
        MainActivity main = CcDriver.startLoggedIn(server, "13800138001");
        CertificationCenterActivity center = CcDriver.openCenter(main, CertificationCenterActivity.class);
        CcDriver.tap(CcDriver.item(center, "个人信息"));
        PersonalDetailActivity form = CcDriver.withFocus(AppDriver.follow(PersonalDetailActivity.class));
        CcDriver.waitLoaded();
        return form;
    }

    /**
     * Reads the text of a TextView by id from any activity, used for the form fields checked after
     * picks and reloads.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The scan choice is refused with a toast and starts nothing. The camera then fills all three
     * picture slots, and a filled slot offers the large view. The option rows, the area and the
     * address are filled, and the save finishes the form and stores the masked real name.
     */
    @Test
    public void thePicturesComeFromTheCameraTheRefusedScanLicenceOpensNothingAndTheFormIsSaved() {
        PersonalDetailActivity form = openForm();
        // The scan and the liveness check need the FaceID licence, which its server always refuses.
        CcDriver.tap(form.findViewById(R.id.iv_idcard_img1));
        CcDriver.tapInDialog(CcDriver.dialogWith("智能扫描（优先）"), "智能扫描（优先）");
        CcDriver.waitForToast("FacePlus授权失败，请检查uuid!");
        // The refused licence leaves no started Intent, so the scan screen never opens.
        assertNull(AppDriver.nextStarted());

        CcDriver.idPictures(form);
        CcDriver.identity(form);

        // A filled slot shows its picture large.
        CcDriver.tap(form.findViewById(R.id.iv_idcard_img1));
        // Once a slot has a picture, its action sheet offers 查看大图 in place of a new capture.
        CcDriver.tapInDialog(CcDriver.dialogWith("查看大图"), "查看大图");
        Intent large = AppDriver.nextStarted();
        assertEquals(ImageDetailActivity.class.getName(), large.getComponent().getClassName());
        assertTrue(large.getStringArrayListExtra("urls").get(0).startsWith("file://"));
        // Running ImageDetailActivity with that Intent shows "1/1": one picture, and it is the
        // first.
        assertTrue(AppDriver.texts(CcDriver.root(AppDriver.start(large))).contains("1/1"));

        CcDriver.pick(form, R.id.layout_choose_live_time, 2);
        CcDriver.pick(form, R.id.layout_choose_degree, 3);
        CcDriver.pick(form, R.id.layout_choose_marriage, 1);
        // Picking position 3 of the degree list shows 本科 in tv_degree.
        assertEquals("本科", text(form, R.id.tv_degree));
        CcDriver.chooseArea(form);
        ((TextView) form.findViewById(R.id.et_home_address)).setText("示例路1号");
        CcDriver.tap(form.findViewById(R.id.tv_toolbar_right));
        CcDriver.waitForToast("保存成功");
        assertTrue(form.isFinishing());
        // The stored login name keeps only the last character visible: the typed two-character
        // name is stored as "*三".
        assertEquals("*三", SPApi.user().getLoginRealName());
    }

    /**
     * Shows the ID keypad and the underage notice, then saves repeatedly so that each missing
     * field is reported in turn: name, degree, area, address. Back with unsaved changes then asks,
     * and 取消 closes the form without saving.
     */
    @Test
    public void v1ChecksDegreeAreaAndAddressAndBackAsksToSave() {
        PersonalDetailActivity form = openForm();
        // The ID number is typed on the ID keypad; a holder under 20 gets the notice.
        EditText number = (EditText) form.findViewById(R.id.et_card_number);
        // A bare ACTION_DOWN at (1,1) sent straight to the field is enough to bring up the custom
        // keypad llCustomerKb.
        number.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(form.findViewById(R.id.llCustomerKb).isShown());
        // The birth date digits of this number are 20100101, which shows tvJuveniles. The next
        // number carries 19900307, which hides it again.
        number.setText("11010120100101123X");
        assertTrue(form.findViewById(R.id.tvJuveniles).isShown());
        number.setText("110101199003071234");
        assertFalse(form.findViewById(R.id.tvJuveniles).isShown());

        CcDriver.tap(form.findViewById(R.id.tv_toolbar_right));
        // Each save reports only the first missing field. Filling that field reveals the next
        // toast in the order checked below.
        CcDriver.waitForToast("请输入姓名");
        ((TextView) form.findViewById(R.id.et_card_name)).setText("张三");
        CcDriver.tap(form.findViewById(R.id.tv_toolbar_right));
        CcDriver.waitForToast("请选择学历");
        // Any position satisfies the degree check; position 0 is enough to move on to the area.
        CcDriver.pick(form, R.id.layout_choose_degree, 0);
        CcDriver.tap(form.findViewById(R.id.tv_toolbar_right));
        CcDriver.waitForToast("请选择现居地址");
        CcDriver.chooseArea(form);
        CcDriver.tap(form.findViewById(R.id.tv_toolbar_right));
        CcDriver.waitForToast("请输入详细地址");

        form.onBackPressed();
        // 取消 in the save prompt discards the changes and still finishes the form.
        CcDriver.tapInDialog(CcDriver.dialogWith("是否要保存修改？"), "取消");
        assertTrue(form.isFinishing());
    }

    /**
     * The v2 list's prompt leads to the form with 去填写. The first save needs a name, goes on to the
     * emergency contacts and stores a real name. Reopened, the form hides save-next, saves from
     * the toolbar and shows the saved address, and so does v1.
     */
    @Test
    public void v2GoesOnToTheEmergencyContactsAfterTheFirstSave() {
        server.ccVersion = 2;
        MainActivity main = CcDriver.startLoggedIn(server, "13800138002");
        NewCertificationCenterActivity center = CcDriver.openCenter(main, NewCertificationCenterActivity.class);
        // The GPS provider is switched on in the shadow LocationManager before the v2 form is
        // opened.
        shadowOf((android.location.LocationManager) AppDriver.app().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        CcDriver.tap(CcDriver.item(center, "个人信息"));
        CcDriver.tapInDialog(CcDriver.dialogWith("请先完善个人信息资料"), "去填写");
        NewPersonalDetailActivity form = CcDriver.withFocus(AppDriver.follow(NewPersonalDetailActivity.class));
        CcDriver.waitLoaded();
        CcDriver.idPictures(form);
        CcDriver.tap(form.findViewById(R.id.tv_save_next));
        // The pictures alone are not enough: save-next still stops at the missing name.
        CcDriver.waitForToast("请输入姓名");
        CcDriver.identity(form);
        // The address is saved without the area, and shows again on its own.
        ((TextView) form.findViewById(R.id.et_home_address)).setText("示例路1号");
        CcDriver.tap(form.findViewById(R.id.tv_save_next));
        CcDriver.waitForToast("保存成功");
        AppDriver.follow(NewAuthEmergencyContactActivity.class);
        // The save both starts NewAuthEmergencyContactActivity and finishes the form.
        assertTrue(form.isFinishing());
        assertFalse(SPApi.user().getLoginRealName().isEmpty());

        // Opened again for the real-named user, the form saves from the toolbar's 保存.
        NewPersonalDetailActivity again = CcDriver.withFocus((NewPersonalDetailActivity) AppDriver.start(new Intent(AppDriver.app(), NewPersonalDetailActivity.class)));
        // tv_save_next hides once the reopened form has applied the saved details. Only after that
        // are the address and the toolbar button read.
        AppDriver.waitFor(() -> !again.findViewById(R.id.tv_save_next).isShown());
        assertEquals("示例路1号", text(again, R.id.et_home_address));
        TextView save = again.findViewById(R.id.tv_toolbar_right);
        assertTrue(save.isShown() && "保存".equals(save.getText().toString()));
        // Without this reset, the 保存成功 toast from the first save would already satisfy the wait
        // that follows.
        ShadowToast.reset();
        CcDriver.tap(save);
        CcDriver.waitForToast("保存成功");
        // The v1 form shows the address without an area too.
        PersonalDetailActivity v1 = (PersonalDetailActivity) AppDriver.start(new Intent(AppDriver.app(), PersonalDetailActivity.class));
        // Polls because the v1 form fills the address only once its load answers.
        AppDriver.waitFor(() -> "示例路1号".equals(text(v1, R.id.et_home_address)));
    }
}
