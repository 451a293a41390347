/*
 * Collects the password for a phone-number login and shows the active submit button only once at
 * least six characters are typed. A presenter is built in onCreate from the route arguments, the
 * injected shop id and a reCAPTCHA client. The presenter reports back through the delegate methods
 * to show loading, errors, dialogs and puzzle captchas, and to navigate to reset-password or SMS
 * verification. An activity-scoped view model, shared with the host, returns puzzle-captcha tokens
 * and the login-finished signal to this fragment. On success the fragment records analytics and
 * stores the phone details in the login manager. Injection in onAttach must come before onCreate,
 * and the presenter must exist before initViews reads its country code and phone number.
 */
package com.torlanix.module.login.password

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.api.recaptcha.NyRecaptchaClient
import com.torlanix.base.config.data.RefereeInfo
import com.torlanix.base.utils.ui.CmsColor
import com.torlanix.base.views.custom.CustomInputTextLayout
import com.torlanix.core.model.login.LoginType
import com.torlanix.core.shared.preferences.login.LoginPhoneShareprefs
import com.torlanix.memberzone.PasswordSettingRepository
import com.torlanix.module.login.LoginMainActivityRepo
import com.torlanix.module.login.LoginMainActivityViewModel
import com.torlanix.module.login.dagger.ComponentProvider
import com.torlanix.module.login.dagger.annotation.ShopIdAnnotation
import com.torlanix.module.login.fragments.AbstractLoginFragment
import com.torlanix.module.login.helpers.AfterLoginHelper
import com.torlanix.module.login.manager.LoginMainManager
import com.torlanix.module.login.puzzlecaptcha.PuzzleCaptchaData
import com.torlanix.module.login.utils.LoginDialogUtils
import com.torlanix.module.login.utils.Utils
import com.torlanix.module.login.viewmodels.LoginViewModelFactory
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.R
import com.torlanix.nineyirouter.routeargs.RouteArgsLazy
import com.torlanix.nineyirouter.routeargs.argsgen.LoginPasswordFragmentArgs
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.sidebar.helper.MemberHelper
import javax.inject.Inject
import kotlin.jvm.JvmField
import com.torlanix.R as AppR
import com.torlanix.module.base.R as BaseR
import com.torlanix.module.login.R as LoginR

class LoginPasswordFragment : AbstractLoginFragment(), LoginPasswordDelegate {

    private var passwordLayout: CustomInputTextLayout? = null
    private var inputButton: Button? = null
    private var disableButton: Button? = null
    private lateinit var mLoginPasswordPresenter: LoginPasswordPresenter
    /**
     * Counts failed password attempts for this fragment. It is saved under INPUT_TIMES, restored
     * in initPresenter and reset to 0 in onDestroy.
     */
    private var inputTimes: Int = 0

    /**
     * Stays 0 until ComponentProvider injects it in onAttach. initPresenter then passes it to both
     * the helper and the repo.
     */
    @ShopIdAnnotation
    @Inject
    @JvmField
    var shopId: Int = 0

    /**
     * One client per fragment: it is initialized in onCreate with the activity, handed to
     * LoginPasswordRepo and released in onDestroy.
     */
    private val recaptchaClient = NyRecaptchaClient()

    /**
     * activityViewModels calls this only when the activity has no view model of this type yet. An
     * existing instance is reused, and these repo objects are then never built.
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val shareprefs = LoginPhoneShareprefs(requireContext().applicationContext)
        val repo = LoginMainActivityRepo(shareprefs)
        val repository = PasswordSettingRepository()
        return LoginViewModelFactory(repo, repository)
    }

    /**
     * Scoped to the activity, so captcha requests and login-finished events pass through the same
     * instance the host and other login screens use.
     */
    private val viewModel: LoginMainActivityViewModel by activityViewModels { createViewModelFactory() }

    override fun onAttach(context: Context) {
        // Must run before onCreate, because initPresenter reads shopId. Without it, shopId would
        // stay 0.
        ComponentProvider.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is built before the reCAPTCHA client is initialized. The client object
        // already exists as a field, so the repo gets the same instance that is initialized next.
        initPresenter(savedInstanceState)
        recaptchaClient.initialize(fragmentActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The observers are bound to the view lifecycle. They are registered again each time the
        // view is recreated and removed when it is destroyed.
        observeViewModel()
        return inflater.inflate(LoginR.layout.login_password_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once the view exists; by then the presenter from onCreate is ready for initViews to
        // read.
        initViews(requireView())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The attempt count was already written to the saved state before destruction, so
        // resetting it here does not lose it across recreation.
        mLoginPasswordPresenter.cleanUp()
        inputTimes = 0
        recaptchaClient.release()
    }

    override fun onPause() {
        super.onPause()
        // Relies on initViews having assigned passwordLayout.
        passwordLayout!!.hideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        passwordLayout!!.showKeyboard()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in initPresenter.
        outState.putInt("INPUT_TIMES", inputTimes)
    }

    private fun initViews(view: View) {
        // The phone-number text sits inside a nested phone layout. It is filled with the country
        // code and number through the format string resource.
        val phoneNumView =
            view.findViewById<View>(LoginR.id.id_layout_phone)!!.findViewById<TextView>(LoginR.id.id_tv_phone_num)
        if (phoneNumView != null) {
            val phoneNumWithCountryCode = String.format(
                getString(LoginR.string.login_phone_number_with_country_code_format),
                mLoginPasswordPresenter.countryCode,
                mLoginPasswordPresenter.phoneNumber
            )

            phoneNumView.text = phoneNumWithCountryCode
        }
        val forgetPasswordView = view.findViewById<TextView>(LoginR.id.id_tv_forget_passwd)!!
        val loginWithSms = view.findViewById<TextView>(LoginR.id.id_tv_login_with_sms)!!
        passwordLayout = view.findViewById(LoginR.id.id_et_passwd)
        // Sets the field to masked password input with a visibility toggle. Its icon tap goes to
        // onPasswordFieldTap, which does nothing.
        with(passwordLayout!!) {
            setPasswordInputType()
            showPasswordToggle()
            setOnIconClickListener { onPasswordFieldTap() }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Below six characters the disabled button is shown and the active one hidden.
                    // For example, 5 characters shows the disabled button and 6 shows the active
                    // one. Deleting a character back to 5 swaps them again.
                    if (s.length < 6) {
                        disableButton!!.visibility = View.VISIBLE
                        inputButton!!.visibility = View.GONE
                    } else {
                        disableButton!!.visibility = View.GONE
                        inputButton!!.visibility = View.VISIBLE
                    }
                }
            })
        }
        inputButton = view.findViewById<Button>(LoginR.id.id_btn_input_passwd)!!
        val cmsColor = CmsColor.getInstance()
        cmsColor.applyButtonStyle(inputButton!!)
        forgetPasswordView.setOnClickListener { onForgetPasswordClicked(it) }
        // The SMS-login link is shown and wired only when the login config enables it.
        if (viewModel.loginConfig().isSmsLoginEnabled()) {
            loginWithSms.visibility = View.VISIBLE
            loginWithSms.setOnClickListener { onLoginWithSmsClicked(it) }
        } else {
            loginWithSms.visibility = View.GONE
        }
        inputButton!!.setOnClickListener { onLoginButtonClicked(it) }
        // The start state matches the watcher's result for an empty field: active button hidden,
        // disabled button visible.
        inputButton!!.visibility = View.GONE

        disableButton = view.findViewById<Button>(LoginR.id.id_btn_disable)!!.apply {
            visibility = View.VISIBLE
            setTextColor(Color.WHITE)
        }
    }

    private fun initPresenter(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // After recreation this restores the saved count; on a fresh start it stays 0.
            inputTimes = savedInstanceState.getInt("INPUT_TIMES")
        }
        val afterLoginHelper = AfterLoginHelper(
            fragmentActivity,
            shopId,
            mCompositeDisposableHelper
        )
        // The repo receives the shop id, the phone identification from the route arguments and the
        // shared reCAPTCHA client.
        val loginPasswordRepo = LoginPasswordRepo(
            shopId,
            args.countryCode,
            args.phoneNumber,
            args.countryId,
            args.regionCode,
            recaptchaClient
        )
        val loginManager = LoginMainManager.getInstance()
        // The presenter gets this fragment as its delegate and shares the base class's disposable
        // helper with the after-login helper.
        mLoginPasswordPresenter = LoginPasswordPresenterImpl(
            afterLoginHelper,
            this,
            loginPasswordRepo,
            mCompositeDisposableHelper,
            loginManager
        )
    }

    override fun showLoading() {
        loadingView.show()
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    override fun showPasswordHintDialog() {
        // The field shakes first, and the hint dialog opens only when the shake animation ends.
        passwordLayout!!.shake(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                LoginDialogUtils.showAlertDialog(
                    fragmentActivity,
                    "",
                    fragmentActivity.getString(LoginR.string.login_password_input_password_hint),
                    { dialog, which -> onAlertDismissed(dialog, which) },
                    null
                )
            }
        })
    }

    override fun showPasswordInputError(message: String?) {
        passwordLayout!!.shake(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // A null or empty message falls back to the system-busy string.
                LoginDialogUtils.showAlertDialog(
                    fragmentActivity,
                    "",
                    message?.takeIf { it.isNotEmpty() }
                        ?: requireContext().getString(AppR.string.alert_system_busy),
                    { dialog, which -> onAlertDismissed(dialog, which) },
                    null
                )
            }
        })
    }

    override fun onPasswordError(message: String?) {
        // The pre-increment stores and passes the same value, so the third failure reports 3. A
        // null message is passed as an empty string.
        mLoginPasswordPresenter.handleLoginFailure(++inputTimes, message ?: "")
    }

    override fun submitPuzzleCaptcha(data: PuzzleCaptchaData) {
        // The shared view model shows the puzzle. A solved token returns through
        // puzzleCaptchaTokenEvent to onPuzzleCaptchaTokenReceived, which forwards it to the
        // presenter.
        viewModel.showPuzzleCaptcha(data)
    }

    override fun navigateToResetPassword() {
        // Clears the spinner before leaving for the reset-password screen.
        hideLoading()
        prepareRoute(
            NyRouteDestinations.loginResetPassword(
                mLoginPasswordPresenter.countryCode,
                mLoginPasswordPresenter.countryId,
                mLoginPasswordPresenter.phoneNumber,
                shopId
            )
        )
            .navigate(activity)
    }

    override fun navigateToSmsVerification(fromReset: Boolean, isSmsOutOfLimit: Boolean, loginChecksumVerifyType: String) {
        prepareRoute(
            NyRouteDestinations.loginSmsVerification(
                mLoginPasswordPresenter.countryCode,
                mLoginPasswordPresenter.regionCode,
                mLoginPasswordPresenter.countryId,
                mLoginPasswordPresenter.phoneNumber,
                loginChecksumVerifyType,
                fromReset,
                isSmsOutOfLimit,
                ""
            )
        )
            .navigate(activity)
    }

    override fun showOverLimitDialog() {
        // Fills the over-limit text with the country code and phone number. In the confirm dialog,
        // the first callback only dismisses and the second dismisses and goes back to the main
        // login route.
        val message = String.format(
            getString(LoginR.string.login_password_over_limits),
            mLoginPasswordPresenter.countryCode,
            mLoginPasswordPresenter.phoneNumber
        )
        LoginDialogUtils.showConfirmDialog(
            fragmentActivity,
            "",
            message,
            { dialog, which -> onOverLimitDismissed(dialog, which) },
            { dialog, which -> onOverLimitRetry(dialog, which) }
        )
    }

    override fun showErrorDialog(message: String) {
        LoginDialogUtils.showMessageDialog(
            requireContext(),
            message.ifEmpty { requireContext().getString(AppR.string.alert_system_busy) }
        ) { dialog: DialogInterface, which: Int ->
            onErrorDismissed(dialog, which)
        }
    }

    override fun showAlertDialog(message: String?) {
        LoginDialogUtils.showAlertDialog(
            fragmentActivity,
            "",
            message?.takeIf { it.isNotEmpty() } ?: requireContext().getString(AppR.string.alert_system_busy),
            { dialog, which -> onAlertDismissed(dialog, which) },
            null
        )
    }

    override fun showMultiAuthPopup(multiAuthFiledList: List<MultiAuthFiledWrapper>) {
        // Field values submitted in the popup are forwarded unchanged to the presenter.
        val popup = ResetPasswordMultiFactorAuthPopup.instance(multiAuthFiledList)
        popup.setOnSubmitListener { onAuthFieldsSubmitted(it) }
        popup.show(parentFragmentManager, "ResetPasswordMultiFactorAuthPopup")
    }

    /**
     * Resolves the base class's loginActivity on every access.
     */
    private val fragmentActivity: FragmentActivity
        get() = loginActivity

    private fun onPasswordFieldTap() {
    }

    private fun onForgetPasswordClicked(view: View) {
        Utils.hideKeyboard(fragmentActivity, passwordLayout)
        mLoginPasswordPresenter.forgetPassword()
    }

    private fun onLoginWithSmsClicked(view: View) {
        Utils.hideKeyboard(fragmentActivity, passwordLayout)
        val type = LoginType.OTPLogin
        // The OTP login type is set both in the shared view model and in the presenter, so host
        // and presenter agree on the switch.
        viewModel.setLoginType(type)
        mLoginPasswordPresenter.switchLoginType(type)
    }

    private fun onLoginButtonClicked(view: View) {
        Utils.hideKeyboard(fragmentActivity, passwordLayout)
        // Sends the current field text and the referee info loaded from the context.
        mLoginPasswordPresenter.login(passwordLayout!!.text, RefereeInfo(requireContext()).load())
    }

    private fun onErrorDismissed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onAuthFieldsSubmitted(fields: List<MultiAuthFiledWrapper>) {
        mLoginPasswordPresenter.submitMultiAuthFields(fields)
    }

    private fun onOverLimitDismissed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onOverLimitRetry(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Retry dismisses the dialog and routes back to the main login fragment.
        prepareRoute(NyRouter.build(R.string.routingLoginMainFragment))
            .navigate(activity)
    }

    private fun onAlertDismissed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun observeViewModel() {
        viewModel.loginFinishedEvent().observe(viewLifecycleOwner) { state ->
            onLoginStateChanged(state)
        }
        viewModel.puzzleCaptchaTokenEvent().observe(viewLifecycleOwner) { event ->
            onPuzzleCaptchaTokenReceived(event)
        }
    }

    private fun onLoginStateChanged(isLoggedIn: Boolean?) {
        // Only true triggers completion; false and null are ignored.
        if (isLoggedIn == true) {
            onLoginFinished()
        }
    }

    private fun onPuzzleCaptchaTokenReceived(event: LoginMainActivityViewModel.Event.GetPuzzleCaptchaTokenSuccess) {
        mLoginPasswordPresenter.onPuzzleCaptchaSuccess(event.data)
    }

    private fun onLoginFinished() {
        // The duration comes from the base class's loginTimer and is reported with the phone login
        // method.
        val loginDuration = loginTimer.elapsedTime
        AnalyticsManager.getInstance().trackLoginStatus(
            getString(BaseR.string.fa_login_method_phone),
            getString(BaseR.string.fa_login_status_finish),
            loginDuration
        )
        AnalyticsManager.getInstance().setLoginPhone(
            mLoginPasswordPresenter.countryCode,
            mLoginPasswordPresenter.phoneNumber
        )
        // Context is null when the fragment is detached, and then user info is skipped. Empty
        // member code, phone or country code values are passed as null.
        with(context) {
            if (this != null) {
                AnalyticsManager.getInstance().setUserInfo(
                    this,
                    MemberHelper(this).memberCode.takeIf { it.isNotEmpty() },
                    mLoginPasswordPresenter.phoneNumber.takeIf { it.isNotEmpty() },
                    mLoginPasswordPresenter.countryCode.takeIf { it.isNotEmpty() }
                )
            }
        }
        // The login manager stores the phone and country code before the view model is told login
        // is complete.
        loginMainManager.setCellPhone(mLoginPasswordPresenter.phoneNumber)
        loginMainManager.setCountryCode(mLoginPasswordPresenter.countryCode)
        // Runs last, so analytics and manager state are set before anything reacts to completion.
        viewModel.notifyLoginCompleted()
    }

    /**
     * The arguments are parsed lazily on first access, which happens in initPresenter during
     * onCreate. requireArguments throws if the fragment has no arguments bundle.
     */
    private val args: LoginPasswordFragmentArgs by RouteArgsLazy(LoginPasswordFragmentArgs::class) {
        requireArguments()
    }
}
