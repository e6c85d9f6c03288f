/*
 * Tests of the password and phone editors reached from the personal page. The first test registers
 * an account with a known password, logs in, and opens EditPasswordActivity from the "安全应用"
 * dialog. It then submits three times on the same screen, each checked by its toast, and finally
 * follows the dialog's other choice. The second test checks where ChooseEditActivity routes each
 * choice. submit fills the three fields and taps submit without waiting.
 */
package com.brinerio.privater.external.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditPasswordActivityTest {

    @Test
    public void theLoginPasswordIsChangedFromThePersonalPagesSecuritySheet() {
        // The account is registered through the screen so that its password is the known value
        // old2101, which the old-password check compares against.
        RegisterActivity register = RegisterActivityTest.open(RegisterActivity.class, "device-2101");
        ((EditText) register.findViewById(R.id.et_code_register)).setText(
                RegisterActivityTest.code(register, R.id.et_email_register, R.id.tv_getcode_register, "13820101001"));
        ((EditText) register.findViewById(R.id.et_password_register)).setText("old2101");
        ((EditText) register.findViewById(R.id.et_again_register)).setText("old2101");
        register.findViewById(R.id.rl_register).performClick();
        RegisterActivityTest.waitForToast("注册成功");
        AppHost.login("13820101001", null, null);

        NewsHomeActivity home = PersonalFragmentTest.personalTab().get();
        AppHost.click(home, "安全应用");
        AppHost.clickInDialog("修改密码");
        EditPasswordActivity edit = PersonalFragmentTest.next(home, EditPasswordActivity.class);
        // The mismatch and wrong-old-password cases come first, because a successful change
        // finishes the screen and replaces the stored password.
        submit(edit, "old2101", "new2101", "new2102");
        RegisterActivityTest.waitForToast("两次密码不一致");
        submit(edit, "wrong", "new2101", "new2101");
        RegisterActivityTest.waitForToast("原密码错误");
        submit(edit, "old2101", "new2101", "new2101");
        RegisterActivityTest.waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        // findUser is keyed by the phone number here, and the new password is stored as entered.
        assertEquals("new2101", BackendServer.findUser("13820101001").get("password"));

        AppHost.click(home, "安全应用");
        AppHost.clickInDialog("修改手机号");
        // The "修改手机号" choice of the same dialog starts EditEmailActivity.
        assertEquals(EditEmailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChoiceScreenOpensThePhoneAndTheLoginPasswordEditors() {
        ChooseEditActivity choose = Robolectric.buildActivity(ChooseEditActivity.class).setup().get();
        AppHost.click(choose, "修改手机号");
        assertEquals(EditEmailActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        AppHost.click(choose, "修改密码");
        Intent edit = shadowOf(choose).getNextStartedActivity();
        assertEquals(EditPasswordActivity.class.getName(), edit.getComponent().getClassName());
        // The "isLoginPassword" extra is read with a default of false, so a missing extra fails
        // this check.
        assertTrue(edit.getBooleanExtra("isLoginPassword", false));
    }

    /**
     * Fills the old, new and repeated new password fields in that order, then taps submit; callers
     * wait for the resulting toast themselves.
     */
    private static void submit(EditPasswordActivity edit, String old, String password, String again) {
        ((EditText) edit.findViewById(R.id.et_opassword_editpassword)).setText(old);
        ((EditText) edit.findViewById(R.id.et_npassword_editpassword)).setText(password);
        ((EditText) edit.findViewById(R.id.et_npasswordagain_editpassword)).setText(again);
        edit.findViewById(R.id.iv_submit_editpassword).performClick();
    }
}
