/*
 * A password-setting screen that ends registration, password reset or account binding. The user
 * types a password, and the finish button passes it to the presenter's checkPassword. Along with
 * it go the route arguments, the opt-in choices and the length rule from the activity-scoped view
 * model. The presenter reports back through the delegate overrides, which show dialogs, the opt-in
 * group, button text or success. Login completion runs through the view model's LiveData:
 * loginSuccess sends analytics, saves the phone and finishes login, and memberInfoLoaded finishes
 * a pending login. The presenter is built in onCreate, used from onViewCreated onward and
 * cancelled in onDestroy.
 */
package com.torlanix.module.login.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.utils.ContextUtils
import com.torlanix.base.utils.ui.CmsColor
import com.torlanix.base.views.custom.CustomInputTextLayout
import com.torlanix.base.views.dialog.showAlertDialog
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.core.model.login.LoginType
import com.torlanix.core.shared.preferences.login.LoginPhoneShareprefs
import com.torlanix.data.model.login.RegexNumbers
import com.torlanix.memberzone.PasswordSettingRepository
import com.torlanix.memberzone.v2.MemberUtils
import com.torlanix.module.login.LoginMainActivityRepo
import com.torlanix.module.login.LoginMainActivityViewModel
import com.torlanix.module.login.R
import com.torlanix.module.login.dagger.ComponentProvider
import com.torlanix.module.login.dagger.annotation.ShopIdAnnotation
import com.torlanix.module.login.delegate.LoginRegisterDelegate
import com.torlanix.module.login.helpers.RegisterMustFillInfoHolder
import com.torlanix.module.login.presenter.LoginRegisterPresenter
import com.torlanix.module.login.presenter.impl.LoginRegisterPresenterImpl
import com.torlanix.module.login.utils.LoginDialogUtils
import com.torlanix.module.login.utils.Utils
import com.torlanix.module.login.viewmodels.LoginViewModelFactory
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.routeargs.argsgen.LoginRegisterFragmentArgs
import com.torlanix.nineyirouter.routeargs.routeArgs
import com.torlanix.sidebar.helper.MemberHelper
import com.torlanix.views.OptionsCheckGroup

import javax.inject.Inject

import kotlin.jvm.JvmField

class LoginRegisterFragment : AbstractLoginFragment(), LoginRegisterDelegate {

    /**
     * Filled by injection in onAttach. Until then it holds 0, so injection must happen before
     * onCreate passes it to the presenter and to fetchPasswordSetting.
     */
    @ShopIdAnnotation
    @Inject
    @JvmField
    var shopId = 0

    @Inject
    lateinit var mVersionName: String

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance. The
     * factory runs only when no instance exists yet.
     */
    private val loginViewModel: LoginMainActivityViewModel by activityViewModels {
        LoginViewModelFactory(
            repo = LoginMainActivityRepo(
                LoginPhoneShareprefs(requireContext().applicationContext),
            ),
            passwordSettingRepository = PasswordSettingRepository(),
        )
    }

    private lateinit var progressBar: ProgressBar
    private lateinit var mBtnFinishRegister: Button
    private lateinit var mBtnDisable: Button
    private lateinit var mEtInputPassword: CustomInputTextLayout
    private lateinit var openFlowDescription: TextView
    private lateinit var passwordLengthRule: TextView
    private lateinit var passwordRulesDescription: TextView
    /**
     * Read once when the fragment is constructed, and sent only with the register event in
     * trackRegisterFinishWithRecord.
     */
    private val deviceIdentifier: String = IdManager.getDeviceId()
    /**
     * Stays null unless the presenter calls showOptionsCheckGroup. The finish click then uses the
     * member's stored opt-in for the all-checked flag and null for push, email and SMS.
     */
    private var optionsCheckGroup: OptionsCheckGroup? = null
    private lateinit var mLoginRegisterPresenter: LoginRegisterPresenter

    val routeArgs: LoginRegisterFragmentArgs by routeArgs()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that shopId and mVersionName are set before
        // onCreate builds the presenter.
        ComponentProvider.getAppComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initPresenter()

        // The password setting is requested only when the shared view model has no length rule
        // yet. A rule left by an earlier screen of the same activity avoids a second request.
        if (loginViewModel.passwordLengthRule().value == null) {
            loginViewModel.fetchPasswordSetting(shopId)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.login_setting_password_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        observeViewModel()

        // The first argument is the negated register flag, the same value checkPassword gets.
        // Through its callbacks the presenter may show the opt-in group or switch the button text.
        mLoginRegisterPresenter.checkMustFillInfo(!routeArgs.isRegister(), routeArgs.isOpenFlow(), loginViewModel.isPhoneVerified())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is created in onCreate, so it is cancelled in onDestroy and not when the
        // view goes away.
        mLoginRegisterPresenter.cancel()
    }

    override fun onResume() {
        super.onResume()

        mEtInputPassword.showSoftKeyboard()
    }

    override fun onPause() {
        super.onPause()

        mEtInputPassword.hideSoftKeyboard()
    }

    private fun initPresenter() {
        mLoginRegisterPresenter = LoginRegisterPresenterImpl(
            getHostActivity(),
            shopId,
            mVersionName,
            this,
            mCompositeDisposableHelper,
        )
    }

    private fun initViews(view: View) {
        // observeRules runs here because it needs the inflated view, and it must run after
        // onViewCreated has a viewLifecycleOwner.
        progressBar = view.findViewById<ProgressBar>(R.id.progressbar)!!
        observeRules(view)

        mBtnFinishRegister = view.findViewById<Button>(R.id.id_btn_finish)!!
        CmsColor.getInstance().applyButtonColor(mBtnFinishRegister)
        mEtInputPassword = view.findViewById<CustomInputTextLayout>(R.id.id_et_passwd)!!
        mEtInputPassword.setPasswordInputType()
        mEtInputPassword.showPasswordVisibilityToggle()
        // The keyboard's done action is ignored; the password is submitted only through the finish
        // button.
        mEtInputPassword.setOnDoneListener {
            // does nothing
        }
        mEtInputPassword.setTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // does nothing
            }

            // Only one of the two buttons is visible at a time. An empty field shows the disabled
            // button and any text shows the finish button, so an empty password cannot be
            // submitted from here.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    mBtnDisable.visibility = View.VISIBLE
                    mBtnFinishRegister.visibility = View.GONE
                } else {
                    mBtnDisable.visibility = View.GONE
                    mBtnFinishRegister.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {
                // does nothing
            }
        })
        mBtnFinishRegister.setOnClickListener {
            Utils.hideKeyboard(getHostActivity(), mEtInputPassword)
            // The opt-in flag comes from the group when it is shown, otherwise from the member
            // data held in RegisterMustFillInfoHolder. If the length rule has not loaded, the
            // presenter checks against RegexNumbers(1, 128).
            val password = mEtInputPassword.text
            val optionsStatus = optionsCheckGroup?.optionsStatus
            mLoginRegisterPresenter.checkPassword(
                routeArgs.countryCode(),
                routeArgs.countryProfileCode().toInt(),
                routeArgs.phoneNumber(),
                password,
                !routeArgs.isRegister(),
                optionsStatus?.isAllChecked()
                    ?: MemberUtils.isOptInChecked(RegisterMustFillInfoHolder.member),
                optionsStatus?.isPushChecked(),
                optionsStatus?.isEmailChecked(),
                optionsStatus?.isSmsChecked(),
                routeArgs.isOpenFlow(),
                routeArgs.isBinding(),
                loginViewModel.passwordLengthRule().value ?: RegexNumbers(1, 128),
                loginViewModel.loginType() == LoginType.OTPRegister,
                loginViewModel.loginType() == LoginType.ForceSetPassword,
                loginViewModel.bindingData(),
            )
        }
        // The starting state matches an empty field: the finish button is hidden and the disabled
        // button is shown.
        mBtnFinishRegister.visibility = View.GONE

        mBtnDisable = view.findViewById<Button>(R.id.id_btn_disable)!!
        mBtnDisable.visibility = View.VISIBLE
        mBtnDisable.setTextColor(Color.WHITE)

        // The description view is looked up only in the open flow. In any other flow
        // openFlowDescription stays uninitialized, and reading it would throw.
        if (routeArgs.isOpenFlow()) {
            openFlowDescription = view.findViewById<TextView>(R.id.open_flow_description)!!
            openFlowDescription.visibility = View.VISIBLE
        }
    }

    private fun observeRules(view: View) {
        passwordLengthRule = view.findViewById<TextView>(com.torlanix.R.id.passwd_length_rule)!!
        // A loaded rule, for example min 8 and max 20, becomes a bullet line "・" followed by the
        // formatted string with "8" and "20". A null rule hides the line.
        loginViewModel.passwordLengthRule().observe(viewLifecycleOwner) { numbers ->
            if (numbers != null) {
                passwordLengthRule.text =
                    "・${getString(
                        R.string.passwd_rules_length,
                        numbers.minNumber.toString(),
                        numbers.maxNumber.toString(),
                    )}"
                passwordLengthRule.visibility = View.VISIBLE
            } else {
                passwordLengthRule.visibility = View.GONE
            }
        }
        passwordRulesDescription = view.findViewById<TextView>(com.torlanix.R.id.passwd_rules_description)!!
        // For the descriptions ["A", "B"], the text becomes "・A\n・B". A null or empty list leaves
        // the view unchanged, since there is no else branch.
        loginViewModel.passwordRuleDescriptions().observe(viewLifecycleOwner) { rules ->
            if (!rules.isNullOrEmpty()) {
                passwordRulesDescription.text = rules.joinToString(separator = "\n・", prefix = "・")
                passwordRulesDescription.visibility = View.VISIBLE
            }
        }
    }

    private fun observeViewModel() {
        loginViewModel.isLoading().observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        // An existing member is checked first, whatever the emitted value. Otherwise the register
        // event is sent only for true when no login is pending. A pending login is finished by the
        // memberInfoLoaded observer below.
        loginViewModel.loginSuccess().observe(viewLifecycleOwner) {
            when {
                loginViewModel.isExistingMember() -> trackRegisterFinish()
                it == true && !loginViewModel.isPendingLogin() -> trackRegisterFinishWithRecord()
            }
        }

        loginViewModel.memberInfoLoaded().observe(viewLifecycleOwner) {
            // The pending flag is cleared before finishing, so a later true emission does not
            // refresh member info and finish login a second time.
            if (it && loginViewModel.isPendingLogin()) {
                loginViewModel.setPendingLogin(false)
                loginViewModel.refreshMemberInfo()
                loginViewModel.finishLogin()
            }
        }
    }

    /**
     * Empty member code, country code or phone values are sent as null. If the fragment has no
     * context, only the phone is set.
     */
    fun sendMemberAnalytics() {
        AnalyticsManager.getInstance().setUserPhone(routeArgs.phoneNumber(), routeArgs.countryProfileCode())
        context?.let {
            AnalyticsManager.getInstance().setUserProperties(
                it,
                MemberHelper(it).getMemberCode().ifEmpty { null },
                routeArgs.countryProfileCode().ifEmpty { null },
                routeArgs.phoneNumber().ifEmpty { null },
            )
        }
    }

    /**
     * withLoginContainer wraps the route to the login main fragment, and the navigation runs from
     * the host activity.
     */
    fun navigateToLoginMain() {
        withLoginContainer(NyRouter.build(com.torlanix.nineyirouter.R.string.routingLoginMainFragment))
            .navigate(requireActivity())
    }

    /**
     * The country profile code and phone from the route are stored in the login preferences before
     * login is finished through the view model.
     */
    fun saveAccountAndRefresh() {
        getLoginPreferences().setCountryProfileCode(routeArgs.countryProfileCode())
        getLoginPreferences().setPhoneNumber(routeArgs.phoneNumber())
        loginViewModel.finishLogin()
    }

    /**
     * Used for existing members: it sends a login event with the elapsed time from the login
     * timer, then the member analytics, then saves the account.
     */
    fun trackRegisterFinish() {
        val duration = getLoginTimer().getElapsedTime()
        AnalyticsManager.getInstance().sendLoginEvent(getString(com.torlanix.module.base.R.string.fa_login_method_phone), getString(com.torlanix.module.base.R.string.fa_login_status_finish), duration)
        sendMemberAnalytics()
        saveAccountAndRefresh()
    }

    /**
     * Used for new registrations: it sends a register event that also carries the device
     * identifier, then follows the same analytics and save steps as trackRegisterFinish.
     */
    fun trackRegisterFinishWithRecord() {
        val duration = getLoginTimer().getElapsedTime()
        AnalyticsManager.getInstance().sendRegisterEvent(getString(com.torlanix.module.base.R.string.fa_login_method_phone), getString(com.torlanix.module.base.R.string.fa_login_status_finish), duration, deviceIdentifier)
        sendMemberAnalytics()
        saveAccountAndRefresh()
    }

    override fun showLoading() {
        // The loading helper's own view is used when it has one; otherwise this screen's
        // progressBar is shown or hidden.
        getLoadingHelper().run { if (loadingView != null) show() else progressBar.visibility = View.VISIBLE }
    }

    override fun hideLoading() {
        getLoadingHelper().run { if (loadingView != null) hide() else progressBar.visibility = View.GONE }
    }

    override fun showPasswordError(message: String) {
        // The error dialog opens only when the shake animation ends, so the user sees the field
        // shake before the message covers it.
        mEtInputPassword.shake(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    LoginDialogUtils.showDialog(getHostActivity(), "", message, { dialog, _ -> dialog.dismiss() }, null)
                }
            },
        )
    }

    /**
     * Dismissing the dialog sends the user back to the login main screen.
     */
    override fun showErrorThenBackToLogin(message: String) {
        LoginDialogUtils.showDialog(getHostActivity(), "", message, { dialog, _ ->
            dialog.dismiss()
            navigateToLoginMain()
        }, null)
    }

    /**
     * Same flow as showErrorThenBackToLogin: the dialog is dismissed and then the user goes to the
     * login main screen.
     */
    override fun showMessageThenBackToLogin(message: String) {
        LoginDialogUtils.showDialog(getHostActivity(), "", message, { dialog, _ ->
            dialog.dismiss()
            navigateToLoginMain()
        }, null)
    }

    override fun showSystemErrorDialog(message: String) {
        // An empty message is replaced by the generic system-busy string, so the dialog never
        // shows a blank body.
        val dialogMessage = message.ifEmpty { requireContext().getString(com.torlanix.R.string.alert_system_busy) }
        LoginDialogUtils.showDialog(getHostActivity(), "", dialogMessage, { dialog, _ -> dialog.dismiss() }, null)
    }

    override fun showOptionsCheckGroup(checkStatus: Boolean) {
        // The group is hidden until the presenter asks for it. Split opt-in mode follows the
        // member's registration setting and falls back to false when the member or the setting is
        // null.
        val group: OptionsCheckGroup = requireView().findViewById<OptionsCheckGroup>(R.id.options_check_group)!!
        group.run {
            visibility = View.VISIBLE
            setupMode(
                OptionsCheckGroup.Mode.Notify,
                RegisterMustFillInfoHolder.member?.registrationSettingEntity?.isEnableOptInSplit ?: false,
            )
            setChecked(checkStatus)
        }
        // Kept so that the finish click reads the user's choices from this group instead of the
        // stored member opt-in.
        optionsCheckGroup = group
    }

    override fun showMessageThenGoBack(message: String) {
        // Confirming the alert goes back through the activity's back dispatcher, the same as a
        // system back press.
        getHostActivity().showAlertDialog(
            message = message,
            confirm = getHostActivity().getString(com.torlanix.R.string.ok),
            confirmListener = { _, _ ->
                getHostActivity().onBackPressedDispatcher.onBackPressed()
            },
        )
    }

    override fun onResetPasswordSuccess() {
        ContextUtils.showToast(getHostActivity(), getHostActivity().getString(R.string.login_setting_password_success))
        getHostActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Both buttons get the same label, so the text stays the same when the field switches between
     * empty and filled.
     */
    override fun setNextStepButtonText() {
        mBtnDisable.setText(R.string.login_checksum_nextstep)
        mBtnFinishRegister.setText(R.string.login_checksum_nextstep)
    }

    override fun onRegisterSuccess() {
        ContextUtils.showToast(getHostActivity(), getHostActivity().getString(R.string.login_setting_password_success))
        // After a registration the view model takes over the next step. A reset goes back and a
        // binding pops the back stack.
        loginViewModel.finishPasswordSetting()
    }

    override fun onBindPasswordSuccess() {
        ContextUtils.showToast(getHostActivity(), getHostActivity().getString(R.string.login_setting_password_success))
        // The account is saved and login finished before this fragment is popped from the host's
        // back stack.
        saveAccountAndRefresh()
        getHostActivity().supportFragmentManager.popBackStack()
    }
}
