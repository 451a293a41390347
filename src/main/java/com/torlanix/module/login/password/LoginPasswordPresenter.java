/*
 * Implementations provide the abstract steps, and each default method maps one of the screen's
 * names onto one of them. submitMultiAuthFields turns the popup's wrappers into
 * MultiFactorAuthField values before confirming the reset check.
 */
package com.torlanix.module.login.password;

import com.torlanix.base.config.data.RefereeInfo;
import com.torlanix.core.model.login.LoginType;
import com.torlanix.data.model.login.MultiFactorAuthField;
import com.torlanix.module.login.puzzlecaptcha.PuzzleCaptchaData;

import java.util.ArrayList;
import java.util.List;

/** The password login as its screen calls it; the screen's names map to the presenter's steps. */
public interface LoginPasswordPresenter {
    void cleanUp();

    int getId();

    String getCountryCode();

    String getPhoneNumber();

    String getAliasCode();

    String getDeviceToken();

    void checkPuzzleCaptchaRequired(LoginType loginType);

    void onPuzzleCaptchaSuccess(PuzzleCaptchaData data);

    void handlePasswordError(int times, String message);

    void checkResetPasswordMultiFactorAuth();

    void login(String password, RefereeInfo refereeInfo);

    void confirmResetPasswordMultiFactorAuth(List<MultiFactorAuthField> authFieldData);

    default int getCountryId() {
        return getId();
    }

    default String getRegionCode() {
        return getAliasCode();
    }

    /**
     * The failure count and message are passed on unchanged.
     */
    default void handleLoginFailure(int times, String message) {
        handlePasswordError(times, message);
    }

    default void forgetPassword() {
        checkResetPasswordMultiFactorAuth();
    }

    default void switchLoginType(LoginType loginType) {
        checkPuzzleCaptchaRequired(loginType);
    }

    default void submitMultiAuthFields(List<MultiAuthFiledWrapper> fields) {
        // One field is built per wrapper, in order. Fields that are not asked are included too,
        // with their value still empty.
        List<MultiFactorAuthField> authFields = new ArrayList<>();
        for (MultiAuthFiledWrapper field : fields) {
            authFields.add(new MultiFactorAuthField(field.getFieldType(), field.isUse(), field.getValue()));
        }
        confirmResetPasswordMultiFactorAuth(authFields);
    }
}
