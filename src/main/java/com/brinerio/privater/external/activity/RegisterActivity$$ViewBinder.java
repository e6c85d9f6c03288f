/*
 * Connects the register screen's layout views to its fields and detaches them again. bind looks up
 * each of eleven ids in the source with findRequiredView, casts the view to the field's type and
 * stores it on the target. unbind sets those same fields back to null. The target's fields must
 * stay non-private and in this package, or these direct assignments no longer compile.
 */
package com.brinerio.privater.external.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brinerio.privater.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup fails with its quoted field description if the id is absent from the source, so
     * every one of these views must exist in the inflated layout before bind runs.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn'");
        // castView casts to whatever type the target field declares, so changing a field's type in
        // the activity needs a matching view type in the layout.
        target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
        view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
        target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
        target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        view = finder.findRequiredView(source, R.id.et_email_register, "field 'etEmailRegister'");
        target.etEmailRegister = finder.castView(view, R.id.et_email_register, "field 'etEmailRegister'");
        view = finder.findRequiredView(source, R.id.tv_getcode_register, "field 'tvGetcodeRegister'");
        target.tvGetcodeRegister = finder.castView(view, R.id.tv_getcode_register, "field 'tvGetcodeRegister'");
        view = finder.findRequiredView(source, R.id.et_code_register, "field 'etCodeRegister'");
        target.etCodeRegister = finder.castView(view, R.id.et_code_register, "field 'etCodeRegister'");
        view = finder.findRequiredView(source, R.id.et_password_register, "field 'etPasswordRegister'");
        target.etPasswordRegister = finder.castView(view, R.id.et_password_register, "field 'etPasswordRegister'");
        view = finder.findRequiredView(source, R.id.et_again_register, "field 'etAgainRegister'");
        target.etAgainRegister = finder.castView(view, R.id.et_again_register, "field 'etAgainRegister'");
        view = finder.findRequiredView(source, R.id.rl_register, "field 'rlRegister'");
        target.rlRegister = finder.castView(view, R.id.rl_register, "field 'rlRegister'");
    }

    /**
     * Clearing the references stops the activity from holding the view tree; any later use of
     * these fields in the activity finds null.
     */
    @Override
    public void unbind(T target) {
        target.ivReturn = null;
        target.ivSearch = null;
        target.tvTitle = null;
        target.tvEdit = null;
        target.tvCancel = null;
        target.etEmailRegister = null;
        target.tvGetcodeRegister = null;
        target.etCodeRegister = null;
        target.etPasswordRegister = null;
        target.etAgainRegister = null;
        target.rlRegister = null;
    }
}
