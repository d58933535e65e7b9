/*
 * Lets the user turn a teen mode flag on or off behind a four-digit password, with both the flag
 * and the password kept in SpUtils under "openyoung" and "youngModePassword". A tap on the switch
 * first puts the switch back to the stored state. A dialog then either sets a new password, when
 * none is stored, or checks the entered one against the stored value. Only on success does
 * setYoungModeEnabled save the flag and move the switch. Code-driven switch changes go through
 * updateSwitch, which raises ignoreSwitchCallback so the listener does not open another dialog.
 */
package com.mi20.xs.mine.setting.notify

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityYoungBinding
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.SpUtils
import com.mi20.xs.util.ToastUtil

class YoungActivity : BaseActivity<ActivityYoungBinding>() {

    /**
     * Created on first access rather than when the activity is constructed.
     */
    private val spUtils by lazy { SpUtils.getInstance(StarApplication.getInstance()) }
    /**
     * Last saved value of the flag; handleSwitchToggle uses it to undo the user's tap until a
     * dialog succeeds.
     */
    private var currentYoungEnabled = false
    /**
     * True only while updateSwitch assigns isChecked, so the listener can tell code-driven changes
     * from user taps.
     */
    private var ignoreSwitchCallback = false

    override fun initView() {
        binding.head.tvTitle.text = getString(R.string.teen_mode_title)
    }

    override fun initBaseData() {
        super.initBaseData()
        // The switch is set to the stored state before the listener is attached, so this first
        // assignment cannot open a dialog.
        refreshSwitch()
        binding.hubSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (ignoreSwitchCallback) return@setOnCheckedChangeListener
            handleSwitchToggle(isChecked)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rereads storage so the switch matches the saved flag each time the screen comes back to
        // the foreground.
        refreshSwitch()
    }

    private fun refreshSwitch() {
        // A missing key defaults to off.
        currentYoungEnabled = spUtils.getValue("openyoung", false)
        updateSwitch(currentYoungEnabled)
    }

    private fun updateSwitch(checked: Boolean) {
        // Setting isChecked calls the change listener right away, so the flag must be raised
        // before the assignment and cleared after it.
        ignoreSwitchCallback = true
        binding.hubSwitch.isChecked = checked
        ignoreSwitchCallback = false
    }

    /**
     * An empty string means no password has been stored yet; handleSwitchToggle branches on that.
     */
    private val youngPassword: String
        get() = spUtils.getValue("youngModePassword", "")

    private fun setYoungPassword(value: String) {
        spUtils.saveValue("youngModePassword", value)
    }

    private fun handleSwitchToggle(targetChecked: Boolean) {
        // Keep the switch at the stored state until the dialog succeeds
        updateSwitch(currentYoungEnabled)
        // Example: the flag is off, no password is stored, and the user taps on. The switch goes
        // back to off and the set-password dialog opens. Only after a valid matching entry such as
        // 1234/1234 is the password saved and the flag turned on.
        if (targetChecked) {
            // Turning on
            if (youngPassword.isEmpty()) {
                // First time turning on, set password
                showSetPasswordDialog { password ->
                    setYoungPassword(password)
                    setYoungModeEnabled(true)
                    ToastUtil.show(getString(R.string.teen_mode_password_set_success))
                }
            } else {
                // Already has password, verify and turn on
                showVerifyPasswordDialog {
                    setYoungModeEnabled(true)
                }
            }
        } else {
            // Turning off
            if (youngPassword.isEmpty()) {
                // No password yet, set one before turning off
                showSetPasswordDialog { password ->
                    setYoungPassword(password)
                    setYoungModeEnabled(false)
                }
            } else {
                // Verify password to turn off
                showVerifyPasswordDialog {
                    setYoungModeEnabled(false)
                }
            }
        }
    }

    /**
     * The only place that commits a change: the field, storage and switch are updated together so
     * they stay in step.
     */
    private fun setYoungModeEnabled(enabled: Boolean) {
        currentYoungEnabled = enabled
        spUtils.saveValue("openyoung", enabled)
        updateSwitch(enabled)
    }

    private fun showSetPasswordDialog(onSuccess: (String) -> Unit) {
        val (dialog, contentView) = createCenteredDialog(R.layout.dialog_young_password_set)
        val etPassword = contentView.findViewById<EditText>(R.id.etPassword)
        val etPasswordConfirm = contentView.findViewById<EditText>(R.id.etPasswordConfirm)
        val tvConfirm = contentView.findViewById<TextView>(R.id.tvConfirm)
        val tvCancel = contentView.findViewById<TextView>(R.id.tvCancel)

        // On any validation failure the dialog stays open so the user can try again.
        tvConfirm.setOnClickListener {
            val pwd = etPassword.text.toString().trim()
            val confirmPwd = etPasswordConfirm.text.toString().trim()
            
            // Validate password (must be 4 digits)
            if (!isValidPassword(pwd)) {
                ToastUtil.show(getString(R.string.teen_mode_password_length_error))
                return@setOnClickListener
            }
            
            // Check if passwords match
            if (pwd != confirmPwd) {
                ToastUtil.show(getString(R.string.teen_mode_password_mismatch))
                return@setOnClickListener
            }
            
            // Password is valid and matches, call success callback
            onSuccess(pwd)
            dialog.dismiss()
        }
        
        tvCancel.setOnClickListener {
            dialog.dismiss()
            // Restore switch to original state when user cancels
            refreshSwitch()
        }
        
        dialog.show()
    }

    private fun showVerifyPasswordDialog(onSuccess: () -> Unit) {
        val (dialog, contentView) = createCenteredDialog(R.layout.dialog_young_password_verify)
        val etPassword = contentView.findViewById<EditText>(R.id.etPassword)
        val tvConfirm = contentView.findViewById<TextView>(R.id.tvConfirm)
        val tvCancel = contentView.findViewById<TextView>(R.id.tvCancel)

        tvConfirm.setOnClickListener {
            // Input is trimmed, so " 1234 " is accepted as 1234.
            val pwd = etPassword.text.toString().trim()
            
            // Validate password (must be 4 digits)
            if (!isValidPassword(pwd)) {
                ToastUtil.show(getString(R.string.teen_mode_password_length_error))
                return@setOnClickListener
            }
            
            // Verify password
            if (pwd != youngPassword) {
                ToastUtil.show(getString(R.string.teen_mode_password_wrong))
                return@setOnClickListener
            }
            
            // Password is correct, call success callback
            onSuccess()
            dialog.dismiss()
        }
        
        tvCancel.setOnClickListener {
            dialog.dismiss()
            // Restore switch to original state when user cancels
            refreshSwitch()
        }
        
        dialog.show()
    }

    /**
     * Exactly four characters, each a digit by Char.isDigit: "0123" passes, while "123" and "12a4"
     * fail.
     */
    private fun isValidPassword(pwd: String): Boolean {
        return pwd.length == 4 && pwd.all { it.isDigit() }
    }

    private fun createCenteredDialog(layoutRes: Int): Pair<Dialog, View> {
        val dialog = Dialog(this, R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        // A back press or outside tap closes the dialog without the cancel handler's
        // refreshSwitch. The switch still shows the stored state, because handleSwitchToggle
        // reverted it before the dialog opened.
        dialog.setCanceledOnTouchOutside(true)
        // With a non-null root, inflate attaches the layout to the new LinearLayout and returns
        // that wrapper. contentView is therefore the wrapper, and findViewById finds the layout's
        // views inside it.
        val contentView = LayoutInflater.from(this).inflate(layoutRes, LinearLayout(this))
        dialog.setContentView(contentView)
        val window = dialog.window
        if (window != null) {
            val lp = window.attributes
            // Full width, with 15dp horizontal padding on the decor view so the dialog keeps side
            // margins.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp
            window.setGravity(Gravity.CENTER)
            window.decorView.setPadding(
                DisplayUtil.dip2px(15f),
                0,
                DisplayUtil.dip2px(15f),
                0
            )
        }
        return dialog to contentView
    }
}
