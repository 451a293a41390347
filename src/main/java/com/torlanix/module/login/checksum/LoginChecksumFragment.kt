/*
 * Drives the screen where the user enters a 4-digit verification code during login, registration,
 * phone binding or password setup, and acts as the view for LoginChecksumPresenter. In onCreate,
 * initPresenter maps the route's verify type to the verify type, repository verify type and SMS
 * type that LoginChecksumRepository receives. The presenter then calls back through the
 * LoginChecksumView overrides to show loading, dialogs, errors and navigation. bindViews wires the
 * code input and a next button labelled for the current login flow, and on click sends the code
 * and notification choices to the presenter. Two countdown runnables gate the "no SMS received"
 * link and the resend buttons, dialLimitReached and smsLimitReached record which resend channels
 * are used up, and success tracking runs when the shared view model reports loginFinished.
 */
package com.torlanix.module.login.checksum

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.api.recaptcha.NyRecaptchaClient
import com.torlanix.base.config.data.RefereeInfo
import com.torlanix.base.data.enumator.LoginChecksumVerifyType
import com.torlanix.base.router.args.WebActivityArgs
import com.torlanix.base.utils.ContextUtils
import com.torlanix.base.utils.navigator.SchemeRouter
import com.torlanix.base.utils.ui.CmsColor
import com.torlanix.base.views.custom.AutoAdvanceInputView
import com.torlanix.base.views.custom.appendSpan
import com.torlanix.base.views.custom.formatSpan
import com.torlanix.base.views.dialog.DialogUtils
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.core.model.market.MarketType
import com.torlanix.core.shared.preferences.login.LoginPhoneShareprefs
import com.torlanix.core.ui.UnitConverter
import com.torlanix.data.config.VerifyCodeSmsType
import com.torlanix.data.model.memberzone.RegistrationSettingMember
import com.torlanix.memberzone.PasswordSettingRepository
import com.torlanix.memberzone.v2.MemberUtils
import com.torlanix.module.login.LoginMainActivityRepo
import com.torlanix.module.login.LoginMainActivityViewModel
import com.torlanix.module.login.R
import com.torlanix.module.login.checksum.countdown.CountDownHandler
import com.torlanix.module.login.config.LoginStatus
import com.torlanix.module.login.dagger.ComponentProvider
import com.torlanix.module.login.dagger.annotation.ShopIdAnnotation
import com.torlanix.module.login.fragments.AbstractLoginFragment
import com.torlanix.module.login.helpers.AfterLoginHelper
import com.torlanix.module.login.helpers.RegisterMustFillInfoHolder
import com.torlanix.module.login.manager.LoginMainManager
import com.torlanix.module.login.modes.view.LoginChecksumVerifyMode
import com.torlanix.module.login.modes.view.LoginFBChecksumVerifyMode
import com.torlanix.module.login.modes.view.LoginThirdPartyChecksumVerifyMode
import com.torlanix.module.login.ui.LoginChecksumButton
import com.torlanix.module.login.utils.LoginDialogUtils
import com.torlanix.module.login.utils.PasswordSetupDialog
import com.torlanix.module.login.utils.Utils
import com.torlanix.module.login.viewmodels.LoginViewModelFactory
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.routeargs.argsgen.LoginChecksumFragmentArgs
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.nineyirouter.routeargs.routeArgs
import com.torlanix.routeargs.argsgen.ShopCustomerServiceFragmentEntryObj
import com.torlanix.routeargs.argsgen.toWebActivity
import com.torlanix.sidebar.helper.MemberHelper
import com.torlanix.views.OptionsCheckGroup
import java.util.regex.Pattern
import javax.inject.Inject

class LoginChecksumFragment : AbstractLoginFragment(), LoginChecksumView {

    /**
     * Injected by ComponentProvider in onAttach; it goes into LoginChecksumRepository and, through
     * repository.shopId, into AfterLoginHelper.
     */
    @Inject
    @ShopIdAnnotation
    @JvmField
    var shopId: Int = 0

    /**
     * Injected before onCreate, because initPresenter passes it straight into
     * LoginChecksumRepository.
     */
    @Inject
    lateinit var mVersionName: String

    private lateinit var rootView: View

    private lateinit var presenter: LoginChecksumPresenter

    private lateinit var mBtnNext: LoginChecksumButton
    private lateinit var mEtChecksum: AutoAdvanceInputView
    private lateinit var mTvNoReceiveSMS: TextView
    private lateinit var mRegisterReminderMsg: TextView
    private lateinit var mBtnDisable: Button
    /**
     * Stays null unless bindOptionsCheckGroup binds it; while null, the next button falls back to
     * the must-fill default opt-in for every notification option.
     */
    private var optionsCheckGroup: OptionsCheckGroup? = null
    private lateinit var openFlowLayout: LinearLayout
    private lateinit var mResendVerifyCodeArea: LinearLayout
    private lateinit var mResendSmsBtn: TextView
    private lateinit var mResendDialBtn: TextView
    private lateinit var currentStatusTip: TextView
    /**
     * Both limit flags only go from false to true, set from a limit dialog's buttons; once a flag
     * is true, refreshStatusTips and the dial countdown no longer re-enable that channel's button.
     */
    private var dialLimitReached = false
    private var smsLimitReached = false

    private lateinit var progressBar: ProgressBar

    val routeArgs by routeArgs<LoginChecksumFragmentArgs>()

    private lateinit var afterLoginHelper: AfterLoginHelper
    private var refereeInfo: RefereeInfo? = null

    /**
     * Holds a code read from an SMS result that arrived before mEtChecksum was bound; bindViews
     * applies it and clears it back to empty.
     */
    private var smsCodeBuffer = ""
    /**
     * Initialized with the host activity in onCreate, handed to the repository, and released in
     * onDestroy.
     */
    private val recaptchaClient = NyRecaptchaClient()

    /**
     * Scoped to the activity, so flags set here (bind phone, member-zone password,
     * need-set-password, access token) are shared with other fragments of that activity; the
     * factory builds the repositories only when the activity has no instance yet.
     */
    private val loginViewModel: LoginMainActivityViewModel by activityViewModels {
        LoginViewModelFactory(
            LoginMainActivityRepo(LoginPhoneShareprefs(requireContext().applicationContext)),
            PasswordSettingRepository()
        )
    }

    /**
     * Generated once per fragment instance and reused for the presenter, every onLoginSuccess call
     * and the finish analytics events, so they all carry the same id.
     */
    private val clientId = IdManager.generateId()
    /**
     * Evaluated once at construction; when true, the SMS limit alone ends verification and the
     * dial button is hidden.
     */
    private val isMyMarket = MarketType.from(NyConfigV2.getMarket()) == MarketType.My

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before onCreate
        // builds the repository from them.
        ComponentProvider.getComponent().inject(this)
        if (context is FragmentActivity) {
            hostActivity = context
            // Adjust-resize shrinks the window content above the soft keyboard, keeping the code
            // input and buttons on screen.
            hostActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded once here and passed unchanged to every verify call and login-success handler.
        this.refereeInfo = RefereeInfo(requireContext()).load()
        // Must run before bindViews, because bindPhoneText reads presenter.countryCode and
        // presenter.cellPhone.
        this.initPresenter()
        // Starts the countdown for the "no SMS received" link; the runnable writes to
        // mTvNoReceiveSMS, which only bindViews assigns.
        this.smsCountDown.post(this.smsCountDownTask)
        this.recaptchaClient.initialize(hostActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.login_checksum_fragment, container, false)
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed; only
        // an explicit true starts tracking, while null and false are ignored.
        loginViewModel.loginFinished.observe(viewLifecycleOwner) { isFinish ->
            if (isFinish == true) {
                trackLoginSuccess()
            }
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews(rootView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Fills in the verification code taken from the received SMS
        if (requestCode == 2 && data != null && resultCode == Activity.RESULT_OK) {
            val message = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")
            if (message != null) {
                // Keeps the first run of digits, cut to 4 characters to match the input length;
                // "Code 123456" gives "1234", and a message with no digits gives an empty string.
                smsCodeBuffer = (extractNumberFromSms(message) ?: "").take(4)
                // When the view is not bound yet, the code stays in smsCodeBuffer until bindViews
                // applies it.
                if (this::mEtChecksum.isInitialized) {
                    mEtChecksum.setText(smsCodeBuffer)
                    smsCodeBuffer = ""
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dropping both pending tasks stops the countdowns from writing to views after the
        // fragment is gone.
        smsCountDown.removeCallbacks(smsCountDownTask)
        dialCountDown.removeCallbacks(dialCountDownTask)

        // Hides the keyboard that onResume opened for the code input.
        Utils.hideSoftInput(hostActivity, mEtChecksum)

        // Cancels presenter work still running, so its results do not call back into this
        // destroyed view.
        presenter.cancelJobs()
        this.recaptchaClient.release()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume: the keyboard closes on pause and reopens with focus on the code
        // input when the screen returns.
        ContextUtils.hideKeyboard(requireContext(), mEtChecksum)
    }

    override fun onResume() {
        super.onResume()
        mEtChecksum.requestInputFocus()
        ContextUtils.showKeyboard(requireContext(), mEtChecksum.inputView)
    }

    // LoginChecksumView
    override fun showLoading() {
        // Uses the shared loading helper when it has a loading view; otherwise it falls back to
        // this layout's own progress bar.
        if (this.loadingHelper.loadingView != null) {
            this.loadingHelper.showLoading()
        } else {
            progressBar.visibility = View.VISIBLE
        }
    }

    // LoginChecksumView
    override fun hideLoading() {
        // Follows the same choice as showLoading, so it hides the indicator that was shown.
        if (this.loadingHelper.loadingView != null) {
            this.loadingHelper.hideLoading()
        } else {
            progressBar.visibility = View.GONE
        }
    }

    override fun showEcouponBindingEmptyDialog(loginStatus: LoginStatus, refereeInfo: RefereeInfo?) {
        val message = this.requireContext().getString(R.string.login_checksum_ecoupon_binding_empty)
        // Login completes only when the user confirms this dialog.
        DialogUtils.showConfirmDialog(this.context, message) { _, _ ->
            this.afterLoginHelper.onLoginSuccess(
                loginStatus,
                refereeInfo,
                this.clientId
            )
        }
    }

    override fun showCouponBindingSuccessDialog(loginStatus: LoginStatus, refereeInfo: RefereeInfo?) {
        // Converts 280 dp to pixels for the current density; the result becomes the dialog's
        // window width.
        val width = UnitConverter.dpToPx(280f, resources.displayMetrics)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.login_coupon_binding_success_dialog, null)
        val dialog = DialogUtils.createCustomDialog(this.context, dialogView)
        dialogView.findViewById<TextView?>(R.id.login_coupon_binding_dialog_positive_btn)?.let {
            CmsColor.getInstance().setButtonStyle(it)
            it.setOnClickListener {
                dialog.dismiss()
            }
        }

        // Login success runs on dismiss, so it proceeds whether the dialog is closed by its button
        // or in any other way.
        dialog.setOnDismissListener {
            this.afterLoginHelper.onLoginSuccess(
                loginStatus,
                refereeInfo,
                this.clientId
            )
        }
        dialog.show()
        // Background and size are set on the dialog window after show().
        dialog.window?.setBackgroundDrawableResource(com.torlanix.R.drawable.bg_round_dialog)
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun showLoginMessageDialog(message: String, loginStatus: LoginStatus, refereeInfo: RefereeInfo?) {
        // As with the e-coupon dialog, login completes only after the user confirms the message.
        DialogUtils.showConfirmDialog(this.context, message) { _, _ ->
            this.afterLoginHelper.onLoginSuccess(
                loginStatus,
                refereeInfo,
                this.clientId
            )
        }
    }

    override fun onVerifyCodeSent() {
        context?.let {
            ContextUtils.showToast(it, this.requireContext().getString(com.torlanix.R.string.forget_member_card_verify_code_sent))
        }
    }

    override fun showChecksumError(msg: String) {
        // The error text appears only after the shake animation ends, so the message shows once
        // the input stops moving.
        mEtChecksum.shake(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mEtChecksum.showError(msg)
            }
        })
    }

    override fun onPhoneVerified() {
        // BindPhoneAndSetPassword goes on to the password step; every other verify type shows a
        // success toast and goes back.
        if (LoginChecksumVerifyType.from(this.routeArgs.verifyType) == LoginChecksumVerifyType.BindPhoneAndSetPassword) {
            navigateToNextStep()
        } else {
            context?.let {
                ContextUtils.showToast(it, this.requireContext().getString(R.string.login_checksum_verify_phone_success))
            }
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun navigateToLoginMain() {
        withLoginContainer(NyRouter.build(com.torlanix.nineyirouter.R.string.routingLoginMainFragment)).navigate(activity)
    }

    override fun showVerifyFailedDialog(msg: String) {
        LoginDialogUtils.showOneButtonDialog(
            hostActivity,
            "",
            msg,
            { dialog, _ ->
                dialog.dismiss()
                withLoginContainer(NyRouter.build(com.torlanix.nineyirouter.R.string.routingLoginMainFragment)).navigate(activity)
            },
            null
        )
    }

    override fun navigateToNextStep() {
        // The last argument tells the password screen whether this is the
        // bind-phone-and-set-password flow.
        val route = NyRouteDestinations.toLoginPasswordFragment(
            this.presenter.countryCode,
            this.presenter.countryId,
            this.presenter.cellPhone,
            this.routeArgs.isRegisteredMember,
            this.routeArgs.isOpenFlow,
            LoginChecksumVerifyType.from(this.routeArgs.verifyType) == LoginChecksumVerifyType.BindPhoneAndSetPassword
        )

        // A containerId of -1 means none was given, so the default login container is used; any
        // other value routes into that container.
        val routeRequest = if (this.routeArgs.containerId == -1) {
            withLoginContainer(route)
        } else {
            route.navigateWithContainer(this.routeArgs.containerId)
        }

        routeRequest.navigate(hostActivity)
    }

    override fun startDialCountDown() {
        // Both resend buttons stay disabled for the whole dial countdown; when it finishes, the
        // task re-enables each channel whose limit has not been reached.
        dialCountDown.post(dialCountDownTask)
        disableSmsBtn()
        disableDialBtn()
    }

    override fun stopDialCountDown() {
        // Resets the counter and drops pending ticks, so a later startDialCountDown starts from
        // the full count.
        dialCountDown.reset()
        dialCountDown.removeCallbacks(dialCountDownTask)
        currentStatusTip.text = ""
    }

    override fun showVerifyExpiredDialog(msg: String) {
        LoginDialogUtils.showOneButtonDialog(
            hostActivity,
            "",
            msg,
            { dialogInterface, _ ->
                dialogInterface.dismiss()
                withLoginContainer(NyRouter.build(com.torlanix.nineyirouter.R.string.routingLoginMainFragment)).navigate(activity)
            },
            null
        )
    }

    /**
     * Uses the generic system-busy text; closing the dialog returns to the main login screen
     * through showLoginFailedDialog.
     */
    override fun showLoginError() = showLoginFailedDialog(getString(com.torlanix.R.string.alert_system_busy))

    override fun showLoginFailedDialog(msg: String) {
        LoginDialogUtils.showOneButtonDialog(hostActivity, "", msg, { dialog, _ ->
            dialog.dismiss()
            this.navigateToLoginMain()
        }, null)
    }

    override fun onDialLimitExceeded() {
        // Only the confirm button is shown (empty negative text, null listener); confirming marks
        // the dial channel as used up and disables its button.
        LoginDialogUtils.showTwoButtonDialog(
            hostActivity,
            getString(R.string.login_checksum_exceed_dial_limit_dialog_title),
            getString(R.string.login_checksum_exceed_dial_limit_dialog_message),
            getString(R.string.login_checksum_oversea_overtimes_confirm),
            { dialog, _ ->
                this.dialLimitReached = true
                this.refreshStatusTips()
                this.disableDialBtn()
                dialog.dismiss()
            },
            "",
            null,
            null
        )
    }

    override fun onSmsLimitExceeded() {
        // The My market gets the oversea dialog, where both buttons end SMS resends; other markets
        // get the dialog that can switch to a dialled code.
        if (this.isMyMarket) {
            this.showOverseaResendLimitDialog()
        } else {
            this.showSmsLimitDialog()
        }
    }

    override fun showMessageDialog(msg: String) {
        LoginDialogUtils.showOneButtonDialog(
            hostActivity,
            "",
            msg,
            { dialog, _ -> dialog.dismiss() },
            null
        )
    }

    override fun onAccessTokenReceived(accessToken: String?) {
        // Stores the token on the shared view model rather than in this fragment.
        loginViewModel.setAccessToken(accessToken)
    }

    /**
     * The title adds the formatted phone number on a new line; "not received" opens a follow-up
     * dialog before this one is dismissed.
     */
    override fun showDialingDialog() {
        LoginDialogUtils.showTwoButtonDialog(
            hostActivity,
            getString(R.string.login_checksum_dialing_dialog_title) + "\n" + this.formatPhoneWithCountryCode(),
            getString(R.string.login_checksum_dialing_dialog_message),
            getString(R.string.login_checksum_dialing_dialog_received_code),
            { dialog, _ -> dialog.dismiss() },
            getString(R.string.login_checksum_dialing_dialog_not_received),
            { dialog, _ ->
                showDialNotReceivedDialog()
                dialog.dismiss()
            },
            null
        )
    }

    /**
     * Writes to currentStatusTip and the resend buttons, so bindResendViews must have run first.
     */
    override fun refreshStatusTips() {
        if (this.isVerifyLimitReached()) {
            // The all-limits text is set only when verification is exhausted; otherwise the tip
            // keeps its current text.
            this.currentStatusTip.text = this.getString(R.string.login_checksum_oversea_all_overtimes)
            this.currentStatusTip.setTextColor(
                ContextCompat.getColor(
                    hostActivity,
                    com.torlanix.R.color.oversea_overtimes_hint_text
                )
            )
        }

        // Re-enables each channel whose limit has not been reached, for example after the user
        // acknowledges only the dial limit.
        if (!this.dialLimitReached) {
            this.updateDialBtnOnTick()
        }
        if (!this.smsLimitReached) {
            this.updateSmsBtnOnTick()
        }
    }

    /**
     * && binds tighter than ||. The result is true when both limits are reached, or in the My
     * market when only SMS is. With SMS reached and dial not, it is true in the My market and
     * false elsewhere.
     */
    fun isVerifyLimitReached(): Boolean =
        this.smsLimitReached && this.dialLimitReached || this.isMyMarket && this.smsLimitReached

    fun initPresenter() {
        // verifyType ends up as the flow type the repository verifies with, while
        // repositoryVerifyType keeps the more specific type where the two differ.
        var verifyType: LoginChecksumVerifyType = LoginChecksumVerifyType.from(this.routeArgs.verifyType)
        val smsType: String
        val repositoryVerifyType: LoginChecksumVerifyType

        when (verifyType) {
            // CellPhoneVerify is the only case where the two differ: the repository gets Register
            // as verifyType, CellPhoneVerify as repositoryVerifyType, and the registration SMS
            // type.
            LoginChecksumVerifyType.CellPhoneVerify -> {
                repositoryVerifyType = LoginChecksumVerifyType.CellPhoneVerify
                verifyType = LoginChecksumVerifyType.Register
                smsType = VerifyCodeSmsType.REGISTER_MEMBER.value
            }
            LoginChecksumVerifyType.BindPhone,
            LoginChecksumVerifyType.BindPhoneAndSetPassword -> {
                // verifyType is reassigned before repositoryVerifyType copies it, so both become
                // Register; the shared view model is also flagged as a bind-phone flow.
                verifyType = LoginChecksumVerifyType.Register
                smsType = VerifyCodeSmsType.MEMBER_PASSWORD.value
                this.loginViewModel.setBindPhone(true)
                repositoryVerifyType = verifyType
            }
            LoginChecksumVerifyType.ResetPassword,
            LoginChecksumVerifyType.ForceSetPassword -> {
                // ResetPassword and ForceSetPassword both verify as ResetPassword with the
                // member-password SMS type.
                verifyType = LoginChecksumVerifyType.ResetPassword
                smsType = VerifyCodeSmsType.MEMBER_PASSWORD.value
                repositoryVerifyType = verifyType
            }
            LoginChecksumVerifyType.SetPasswordFromMemberZone -> {
                // Member-zone password setup is also verified as a reset; the view-model flag is
                // what marks it as coming from the member zone.
                this.loginViewModel.setIsPasswordFromMemberZone(true)
                verifyType = LoginChecksumVerifyType.ResetPassword
                smsType = VerifyCodeSmsType.MEMBER_PASSWORD.value
                repositoryVerifyType = verifyType
            }
            LoginChecksumVerifyType.Register -> {
                smsType = VerifyCodeSmsType.REGISTER_MEMBER.value
                repositoryVerifyType = verifyType
            }
            LoginChecksumVerifyType.Login -> {
                smsType = VerifyCodeSmsType.LOGIN_MEMBER.value
                repositoryVerifyType = verifyType
            }
            else -> {
                // Any other type keeps its own value for both fields and sends an empty SMS type.
                repositoryVerifyType = verifyType
                smsType = ""
            }
        }

        // Missing route strings are passed as empty strings, never null.
        val repository = LoginChecksumRepository(
            this.shopId,
            this.mVersionName,
            this.routeArgs.countryCode ?: "",
            this.routeArgs.countryId,
            this.routeArgs.cellPhone ?: "",
            this.routeArgs.thirdPartyToken ?: "",
            this.loginViewModel.phoneLoginConfig.isNoPassword,
            this.loginViewModel.isAlreadyRegistered(),
            this.routeArgs.verifyToken ?: "",
            verifyType,
            repositoryVerifyType,
            smsType,
            this.recaptchaClient,
            MemberHelper(context)
        )

        // Shares the fragment's composite disposable helper; the same instance goes to the
        // presenter and to the dialog callbacks here.
        this.afterLoginHelper = AfterLoginHelper(
            hostActivity,
            repository.shopId,
            this.mCompositeDisposableHelper
        )

        // Right after construction, the member-zone flag is set from isVerifyPhone().
        this.presenter = LoginChecksumPresenter(
            this,
            repository,
            this.afterLoginHelper,
            LoginMainManager.getInstance(),
            this.loginViewModel.loginType,
            this.clientId
        ).also { it.setMemberZoneFlag(this.loginViewModel.isVerifyPhone()) }
    }

    /**
     * Returns the first run of digits in the message, or null if there is none; "Your code 4821,
     * valid 5 min" gives "4821".
     */
    fun extractNumberFromSms(message: String): String? {
        val pattern = Pattern.compile("\\d+")
        val matcher = pattern.matcher(message)
        if (matcher.find()) {
            return matcher.group(0)
        }
        return null
    }

    /**
     * Called from onActivityCreated, after initPresenter has built the presenter that
     * bindPhoneText reads.
     */
    fun bindViews(view: View) {
        progressBar = view.findViewById<ProgressBar>(R.id.progressbar)!!
        bindPhoneText(view)
        bindRegisterReminder(view)

        this.mTvNoReceiveSMS = view.findViewById<TextView>(R.id.id_tv_no_receive_sms)!!
        // The tap replaces the link with the resend area; because the link is hidden, the area is
        // bound only once this way.
        this.mTvNoReceiveSMS.setOnClickListener {
            Utils.hideSoftInput(hostActivity, mEtChecksum)
            mTvNoReceiveSMS.visibility = View.GONE
            this.bindResendViews(view)
        }
        // Disabled until the SMS countdown finishes and enables it.
        this.mTvNoReceiveSMS.isEnabled = false

        this.mEtChecksum = view.findViewById<AutoAdvanceInputView>(R.id.id_et_checksum)!!
        // The lambda uses mBtnDisable and mBtnNext, which are assigned below, so no value change
        // may arrive before then. Exactly 4 characters shows the active button; any other length
        // shows the disabled one.
        this.mEtChecksum.setOnValueChange { newValue ->
            if (newValue.length == 4) {
                mBtnDisable.visibility = View.GONE
                mBtnNext.visibility = View.VISIBLE
            } else {
                mBtnDisable.visibility = View.VISIBLE
                mBtnNext.visibility = View.GONE
            }
        }

        this.mBtnDisable = view.findViewById<Button>(R.id.id_btn_disable)!!
        this.mBtnDisable.visibility = View.VISIBLE
        this.mBtnDisable.setTextColor(Color.WHITE)

        // The first matching flag sets the mode and label, checked in this order: verify phone,
        // Facebook, LINE, reset password, third party, OTP. If none matches, the buttons keep
        // their layout text.
        this.mBtnNext = view.findViewById<LoginChecksumButton>(R.id.id_btn_next)!!
        if (this.loginViewModel.isVerifyPhone()) {
            this.mBtnNext.setLoginChecksumMode(
                LoginChecksumVerifyMode(
                    hostActivity
                )
            )
            this.mBtnNext.text = this.requireContext().getString(R.string.login_checksum_verify_button)
            this.mBtnDisable.text = this.requireContext().getString(R.string.login_checksum_verify_button)
        } else if (this.loginViewModel.isFacebookLogin()) {
            this.mBtnNext.setLoginChecksumMode(
                LoginFBChecksumVerifyMode(
                    hostActivity
                )
            )
            // When registration has must-fill fields, the label is "completed"; otherwise it is
            // "next step".
            if (MemberUtils.hasMustFillInfo(RegisterMustFillInfoHolder.getMustFillInfo())) {
                this.mBtnNext.text = this.getString(R.string.login_checksum_completed)
                this.mBtnDisable.text = this.getString(R.string.login_checksum_completed)
            } else {
                this.mBtnNext.text = this.getString(R.string.login_checksum_nextstep)
                this.mBtnDisable.text = this.getString(R.string.login_checksum_nextstep)
            }
        } else if (this.loginViewModel.isLineLogin()) {
            this.mBtnNext.setLoginChecksumMode(
                LoginChecksumVerifyMode(
                    hostActivity
                )
            )
            if (MemberUtils.hasMustFillInfo(RegisterMustFillInfoHolder.getMustFillInfo())) {
                this.mBtnNext.text = this.getString(R.string.login_checksum_completed)
                this.mBtnDisable.text = this.getString(R.string.login_checksum_completed)
            } else {
                this.mBtnNext.text = this.getString(R.string.login_checksum_nextstep)
                this.mBtnDisable.text = this.getString(R.string.login_checksum_nextstep)
            }
        } else if (this.loginViewModel.isResetPassword()) {
            this.mBtnNext.setLoginChecksumMode(
                LoginChecksumVerifyMode(
                    hostActivity
                )
            )
            // In this branch only the disabled button's text is set.
            this.mBtnDisable.text = this.getString(R.string.login_checksum_nextstep)
        } else if (this.loginViewModel.isThirdPartyLogin()) {
            this.mBtnNext.setLoginChecksumMode(
                LoginThirdPartyChecksumVerifyMode(
                    hostActivity
                )
            )
            if (MemberUtils.hasMustFillInfo(RegisterMustFillInfoHolder.getMustFillInfo())) {
                this.mBtnNext.text = this.getString(R.string.login_checksum_completed)
                this.mBtnDisable.text = this.getString(R.string.login_checksum_completed)
            } else {
                this.mBtnNext.text = this.getString(R.string.login_checksum_nextstep)
                this.mBtnDisable.text = this.getString(R.string.login_checksum_nextstep)
            }
        } else if (this.loginViewModel.isOtpFlow()) {
            // Complete-after-verify takes priority. Phone registration shows "next step" only when
            // more profile or contact info is required, and otherwise the OTP register label.
            // Phone or quick login uses the OTP login label.
            val nextTitle = if (loginViewModel.phoneLoginConfig.isCompleteAfterVerify) {
                this.getString(R.string.login_checksum_completed)
            } else if (this.loginViewModel.isPhoneRegister()) {
                if (this.needsRegisterFill()) {
                    this.getString(R.string.login_checksum_nextstep)
                } else {
                    this.getString(R.string.otp_register)
                }
            } else if (this.loginViewModel.isPhoneLogin() || this.loginViewModel.isQuickLogin()) {
                this.getString(R.string.otp_login)
            } else {
                this.getString(R.string.login_checksum_nextstep)
            }

            this.mBtnNext.setLoginChecksumMode(
                LoginChecksumVerifyMode(
                    hostActivity
                )
            )
            this.mBtnNext.text = nextTitle
            this.mBtnDisable.text = nextTitle
        }
        // The active button starts hidden; the value-change listener shows it once 4 characters
        // are entered.
        this.mBtnNext.visibility = View.GONE
        // A code buffered from an early SMS result is applied after both buttons exist and after
        // the hide above, so the listener's button state is not overwritten.
        if (this.smsCodeBuffer.isNotEmpty()) {
            this.mEtChecksum.setText(this.smsCodeBuffer)
            this.smsCodeBuffer = ""
        }
        this.mBtnNext.setOnClickListener {
            Utils.hideSoftInput(hostActivity, mEtChecksum)

            val code = mEtChecksum.text

            val defaultNotifyOptions = MemberUtils.isDefaultOptIn(RegisterMustFillInfoHolder.getMustFillInfo())
            val optionsStatus: OptionsCheckGroup.OptionsStatus? = optionsCheckGroup?.optionsStatus

            // Member-zone password setup uses its own verify call and leaves the input unlocked;
            // every other type locks the input and sends the notification choices too.
            if (LoginChecksumVerifyType.from(this.routeArgs.verifyType) ==
                LoginChecksumVerifyType.SetPasswordFromMemberZone
            ) {
                this.presenter.verifyChecksumCodeFromMemberZone(code, this.refereeInfo)
            } else {
                this.mEtChecksum.lockInput()
                // When no options group is bound, each of the four opt-in values falls back to
                // defaultNotifyOptions.
                this.presenter.verifyChecksumCode(
                    this.routeArgs.isOpenFlow,
                    code,
                    this.refereeInfo,
                    this.routeArgs.verifyToken ?: "",
                    optionsStatus?.isAllChecked() ?: defaultNotifyOptions,
                    optionsStatus?.isPushChecked() ?: defaultNotifyOptions,
                    optionsStatus?.isEmailChecked() ?: defaultNotifyOptions,
                    optionsStatus?.isSmsChecked() ?: defaultNotifyOptions
                )
            }
        }

        // Notification options are offered only outside open flow, to a user who is not registered
        // and not logged in, when must-fill info exists; bindOptionsCheckGroup narrows this
        // further by login type.
        if (!this.routeArgs.isOpenFlow && !this.routeArgs.isRegisteredMember &&
            MemberUtils.hasMustFillInfo(RegisterMustFillInfoHolder.getMustFillInfo()) && !LoginStatusHelper.isLoggedIn()
        ) {
            this.bindOptionsCheckGroup(view)
        }

        if (this.routeArgs.isOpenFlow &&
            (this.loginViewModel.isFacebookLogin() || this.loginViewModel.isThirdPartyLogin() || this.loginViewModel.isLineLogin())
        ) {
            // openFlowLayout is assigned only here, so it stays uninitialized unless open flow
            // runs with Facebook, third-party or LINE login.
            this.openFlowLayout = view.findViewById<LinearLayout>(R.id.layout_open_flow)!!
            this.openFlowLayout.visibility = View.VISIBLE
        }

        val type: LoginChecksumVerifyType = LoginChecksumVerifyType.from(this.routeArgs.verifyType)
        // Bind-phone flows show the verify-phone title, hide the register reminder and retitle the
        // top bar.
        if (type == LoginChecksumVerifyType.BindPhone || type == LoginChecksumVerifyType.BindPhoneAndSetPassword) {
            view.findViewById<TextView>(R.id.verify_phone_title)!!.visibility = View.VISIBLE
            this.mRegisterReminderMsg.visibility = View.GONE
            this.setTopBarTitle(this.requireContext().getString(R.string.login_checksum_topbar_title_input_verify_code))
        }
    }

    /**
     * Runs when the no-SMS link is tapped; it assigns the views that refreshStatusTips, the dial
     * countdown and the enable/disable helpers write to.
     */
    fun bindResendViews(view: View) {
        mResendVerifyCodeArea = view.findViewById<LinearLayout>(R.id.resend_verify_code_area)!!
        mResendSmsBtn = view.findViewById<TextView>(R.id.resend_sms_btn)!!
        mResendDialBtn = view.findViewById<TextView>(R.id.resend_dial_btn)!!
        currentStatusTip = view.findViewById<TextView>(R.id.current_status_tip)!!

        // Formatted once at bind time and reused by each resend confirmation dialog.
        val fullPhone = formatPhoneWithCountryCode()

        mResendSmsBtn.setOnClickListener {
            // An SMS resend asks for confirmation first, while a dial resend calls the presenter
            // straight away.
            LoginDialogUtils.showTwoButtonDialog(
                hostActivity,
                getString(R.string.login_checksum_resend_dialog_title) + "\n" + fullPhone,
                getString(R.string.login_checksum_resend_dialog_message),
                getString(R.string.login_checksum_resend_dialog_positive_btn_text),
                { dialog, _ ->
                    this.presenter.resendChecksumCode()
                    dialog.dismiss()
                },
                getString(R.string.login_process_cancel),
                { dialog, _ -> dialog.dismiss() },
                null
            )
        }

        mResendDialBtn.setOnClickListener {
            this.presenter.resendChecksumCodeByDial()
        }

        // Both channels start enabled, except that the dial button is hidden in the My market.
        updateSmsBtnOnTick()
        updateDialBtnOnTick()
        mResendVerifyCodeArea.visibility = View.VISIBLE
    }

    fun bindPhoneText(view: View) {
        val phoneNumView = view.findViewById<View>(R.id.id_layout_phone)!!
            .findViewById<TextView>(R.id.id_tv_phone_num)!!
        // The format takes the country code first and the phone number second, the same as
        // formatPhoneWithCountryCode.
        val phoneWithCountryCode = String.format(
            this.getString(R.string.login_phone_number_with_country_code_format),
            this.presenter.countryCode,
            this.presenter.cellPhone
        )

        // The number is bolded and then inserted into the "sent to" message through formatSpan.
        val spannerString = SpannableStringBuilder()
            .appendSpan(phoneWithCountryCode, StyleSpan(Typeface.BOLD))

        phoneNumView.text = this.getString(R.string.login_checksum_sent_to_phone_num).formatSpan(spannerString)
    }

    fun bindOptionsCheckGroup(view: View) {
        // Only Facebook, third-party and phone-register flows show the options group; any other
        // flow leaves optionsCheckGroup null.
        if (!this.loginViewModel.isFacebookLogin() && !this.loginViewModel.isThirdPartyLogin() &&
            !this.loginViewModel.isPhoneRegister()
        ) return

        val mustFillInfo: RegistrationSettingMember? = RegisterMustFillInfoHolder.getMustFillInfo()
        val mustFillStatus = MemberUtils.isDefaultOptIn(mustFillInfo)

        optionsCheckGroup = view.findViewById<OptionsCheckGroup>(R.id.options_check_group)!!.also { optionsGroup ->
            optionsGroup.visibility = View.VISIBLE
            optionsGroup.setMode(
                OptionsCheckGroup.Mode.Notify,
                if (loginViewModel.isFacebookLogin()) mustFillInfo?.registrationSettingEntity?.isEnableOptInSplit ?: false else false
            )
            // The boxes start checked or unchecked according to the must-fill default opt-in.
            optionsGroup.setDefaultChecked(mustFillStatus)
        }
    }

    fun bindRegisterReminder(view: View) {
        mRegisterReminderMsg = view.findViewById<TextView>(R.id.tv_register_reminder_msg)!!
        this.mRegisterReminderMsg.setOnClickListener {
            SchemeRouter.openRegisterReminder(this.context)
        }
    }

    fun needsRegisterFill(): Boolean {
        val registerInfo: RegistrationSettingMember? = RegisterMustFillInfoHolder.getMustFillInfo()
        // True only when must-fill is enabled and at least one profile or contact field is
        // required.
        return MemberUtils.isMustFillEnabled(registerInfo) &&
            (MemberUtils.hasRequiredProfile(registerInfo) || MemberUtils.hasRequiredContact(registerInfo))
    }

    /**
     * Runs from the loginFinished observer. The first matching login type picks the finish event,
     * and an unmatched type sends none.
     */
    fun trackLoginSuccess() {
        val loginDuration = this.loginTimeRecorder.loginDuration
        when {
            this.loginViewModel.isFacebookLogin() -> {
                AnalyticsManager.getInstance().trackLoginFinish(
                    this.getString(com.torlanix.module.base.R.string.fa_login_method_facebook),
                    this.getString(com.torlanix.module.base.R.string.fa_login_status_finish),
                    loginDuration,
                    this.clientId
                )
            }

            this.loginViewModel.isLineLogin() -> {
                AnalyticsManager.getInstance().trackLoginFinish(
                    this.getString(com.torlanix.module.base.R.string.fa_login_method_line),
                    this.getString(com.torlanix.module.base.R.string.fa_login_status_finish),
                    loginDuration,
                    this.clientId
                )
            }

            this.loginViewModel.isThirdPartyLogin() -> {
                AnalyticsManager.getInstance().trackLoginFinish(
                    this.getString(com.torlanix.module.base.R.string.fa_login_method_shop_account),
                    this.getString(com.torlanix.module.base.R.string.fa_login_status_finish),
                    loginDuration,
                    this.clientId
                )
            }

            this.loginViewModel.isPhoneRegister() -> {
                AnalyticsManager.getInstance().trackLoginFinish(
                    this.getString(com.torlanix.module.base.R.string.fa_login_method_phone),
                    this.getString(com.torlanix.module.base.R.string.fa_login_status_finish),
                    loginDuration,
                    this.clientId
                )
            }

            this.loginViewModel.isPhoneLogin() -> {
                // Phone login reports its own phone-login duration through the OTP finish event,
                // which takes no client id.
                val phoneLoginDuration = this.loginTimeRecorder.phoneLoginDuration
                AnalyticsManager.getInstance().trackOtpLoginFinish(
                    this.getString(com.torlanix.module.base.R.string.fa_login_method_phone),
                    this.getString(com.torlanix.module.base.R.string.fa_login_status_finish),
                    phoneLoginDuration
                )
            }
            else -> {}
        }
        // The user's phone is recorded for every login type, including those that send no finish
        // event.
        AnalyticsManager.getInstance().setUserPhone(this.presenter.countryCode, this.presenter.cellPhone)

        context?.let {
            AnalyticsManager.getInstance().setUserInfo(
                it,
                MemberHelper(it).memberCode.ifEmpty { null },
                this.presenter.cellPhone.ifEmpty { null },
                this.presenter.countryCode.ifEmpty { null }
            )
        }

        // Stores the verified number and country code on the login manager.
        this.loginMainManager.setCellPhone(this.presenter.cellPhone)
        this.loginMainManager.setCountryCode(this.presenter.countryCode)

        // A phone registration without a password first offers password setup, and that dialog's
        // choice decides how login ends; every other case finishes login at once.
        if (loginViewModel.isPhoneRegister() && loginViewModel.phoneLoginConfig.isNoPassword) {
            showPasswordSetupDialog()
        } else {
            loginViewModel.finishLogin()
        }
    }

    /**
     * Sets the container id on the fragment part of the route info and returns the route for
     * navigation.
     */
    private fun RouteMeta.navigateWithContainer(containerId: Int): RouteMeta {
        return withInfo {
            fragment {
                setContainerId(containerId)
            }
        }
    }

    /**
     * Accepting flags the shared view model to set a password and goes to the password step;
     * declining finishes login.
     */
    fun showPasswordSetupDialog() {
        PasswordSetupDialog.show(
            requireContext(),
            {
                this.loginViewModel.setNeedSetPassword(true)
                navigateToNextStep()
            },
            {
                this.loginViewModel.finishLogin()
            }
        )
    }

    fun showDialNotReceivedDialog() {
        // Only an OK button is shown, and it simply dismisses.
        LoginDialogUtils.showTwoButtonDialog(
            hostActivity,
            getString(R.string.login_checksum_dialing_dialog_not_received_call),
            getString(R.string.login_checksum_dial_not_received_message),
            getString(com.torlanix.R.string.ok),
            { dialog, _ -> dialog.dismiss() },
            "",
            null,
            null
        )
    }

    /**
     * Both buttons mark SMS as used up and disable it; the second also opens the shop's customer
     * service web page.
     */
    fun showOverseaResendLimitDialog() {
        LoginDialogUtils.showTwoButtonDialog(
            hostActivity,
            getString(R.string.login_checksum_stop_resend_verify_code_for_oversea),
            getString(R.string.login_checksum_stop_resend_verify_code_for_oversea_message),
            getString(R.string.login_checksum_oversea_overtimes_confirm),
            { dialog, _ ->
                this.smsLimitReached = true
                this.refreshStatusTips()
                this.disableSmsBtn()
                dialog.dismiss()
            },
            getString(R.string.login_checksum_resend_limit_to_customer_service),
            { dialog, _ ->
                this.smsLimitReached = true
                this.refreshStatusTips()
                this.disableSmsBtn()

                NyRouteDestinations.toWebActivity(
                    WebActivityArgs(ShopCustomerServiceFragmentEntryObj.key)
                ).navigate(hostActivity)

                dialog.dismiss()
            },
            null
        )
    }

    /**
     * Both buttons mark SMS as used up and disable it; the first also asks the presenter for a
     * dialled code, while the second only closes the dialog.
     */
    fun showSmsLimitDialog() {
        LoginDialogUtils.showTwoButtonDialog(
            hostActivity,
            this.getString(R.string.login_checksum_exceed_sms_limit_dialog_title),
            this.getString(R.string.login_checksum_exceed_sms_limit_dialog_message),
            this.getString(R.string.login_checksum_exceed_sms_limit_dialog_dial_btn),
            { dialog, _ ->
                this.smsLimitReached = true
                this.refreshStatusTips()
                this.disableSmsBtn()
                this.presenter.resendChecksumCodeByDial()
                dialog.dismiss()
            },
            this.getString(R.string.login_process_cancel),
            { dialog, _ ->
                this.smsLimitReached = true
                this.refreshStatusTips()
                this.disableSmsBtn()
                dialog.dismiss()
            },
            null
        )
    }

    /**
     * Fills the format with the country code first and the phone number second.
     */
    fun formatPhoneWithCountryCode(): String = this.getString(R.string.login_phone_number_with_country_code_format).format(
        this.presenter.countryCode,
        this.presenter.cellPhone
    )

    /**
     * Counts down for the "no SMS received" link; the task is posted on this handler from
     * onCreate.
     */
    private val smsCountDown = CountDownHandler(15000)
    private val smsCountDownTask = object : Runnable {
        override fun run() {
            // Each run shows the remaining seconds. Until isFinished, it re-posts itself every
            // 1000 ms and counts down once per tick.
            mTvNoReceiveSMS.text = String.format(
                getString(R.string.login_checksum_no_receive_tip_with_retry_time),
                smsCountDown.remainingSeconds.toString()
            )
            if (!smsCountDown.isFinished) {
                smsCountDown.postDelayed(this, 1000L)
                smsCountDown.countDown()
                return
            }
            // When finished, the link gets its plain text and becomes tappable, and the counter
            // resets so the next post starts again.
            mTvNoReceiveSMS.text = getString(R.string.login_checksum_no_receive_tip)
            mTvNoReceiveSMS.isEnabled = true
            smsCountDown.reset()
            smsCountDown.removeCallbacks(this)
        }
    }

    /**
     * Counts down for the dial-resend period; startDialCountDown posts the task and
     * stopDialCountDown cancels it.
     */
    private val dialCountDown = CountDownHandler(30000)
    private val dialCountDownTask = object : Runnable {
        override fun run() {
            // Each tick shows the remaining seconds in the status tip, which bindResendViews
            // assigns.
            currentStatusTip.text = String.format(
                getString(R.string.login_checksum_retry_time),
                dialCountDown.remainingSeconds.toString()
            )
            if (!dialCountDown.isFinished) {
                dialCountDown.postDelayed(this, 1000L)
                dialCountDown.countDown()
                return
            }
            // On finish, each channel is re-enabled only if its limit has not been reached; then
            // the counter resets and the tip is cleared.
            if (!dialLimitReached) {
                updateDialBtnOnTick()
            }
            if (!smsLimitReached) {
                updateSmsBtnOnTick()
            }
            dialCountDown.reset()
            dialCountDown.removeCallbacks(this)
            currentStatusTip.text = ""
        }
    }

    fun updateSmsBtnOnTick() {
        // Applies the enabled style together with isEnabled, so the button's look matches its
        // state.
        CmsColor.getInstance().setEnabledStyle(mResendSmsBtn)
        mResendSmsBtn.isEnabled = true
    }

    fun updateDialBtnOnTick() {
        // In the My market, the dial channel is hidden instead of being enabled.
        if (isMyMarket) {
            mResendDialBtn.visibility = View.GONE
        } else {
            CmsColor.getInstance().setEnabledStyle(mResendDialBtn)
            mResendDialBtn.isEnabled = true
        }
    }

    fun disableSmsBtn() {
        // The disabled style and isEnabled change together; these are undone only by the update
        // methods above.
        CmsColor.getInstance().setDisabledStyle(mResendSmsBtn)
        mResendSmsBtn.isEnabled = false
    }

    fun disableDialBtn() {
        CmsColor.getInstance().setDisabledStyle(mResendDialBtn)
        mResendDialBtn.isEnabled = false
    }
}
