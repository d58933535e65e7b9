/*
 * Shows the About screen with a fixed title and version string, and turns its rows into tap
 * targets. All wiring happens once in initView: one row opens the feature list, two rows copy
 * contact details to the clipboard through textClip, and two rows load the website and the privacy
 * policy in WebViewActivity, differing only in title and URL.
 */
package com.mi20.xs.mine.setting.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.widget.Toast
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.base.WebViewActivity
import com.mi20.xs.databinding.ActivityAboutBinding

class AboutActivity : BaseActivity<ActivityAboutBinding>() {

    override fun initView() {
        binding.head.tvTitle.text = "关于星社"
        binding.tvVersion.text = "3.1.1"

        binding.funcContainer.setOnClickListener {
            startActivity(Intent(this@AboutActivity, FunctionIntroduceActivity::class.java))
        }
        binding.tvEmailClip.setOnClickListener {
            textClip("email", "contact@mail.example", "邮箱已复制到剪贴板")
        }
        binding.tvWeChatClip.setOnClickListener {
            textClip("wechat", "100000001", "联系方式已复制到剪贴板")
        }
        binding.officeContainer.setOnClickListener {
            WebViewActivity.show(this, "官网", "http://www.site.example")
        }
        binding.tvPrivacyLink.setOnClickListener {
            openPrivacyPage()
        }
    }

    private fun openPrivacyPage() {
        WebViewActivity.show(
            this,
            "隐私政策",
            "http://www.site.example/agreement/2"
        )
    }


    /**
     * Replaces whatever is on the system clipboard with a plain-text clip stored under the given
     * label, then confirms with a short toast showing hint.
     */
    private fun textClip(lable: String, text: String, hint: String) {
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText(lable, text)
        cm.setPrimaryClip(mClipData)
        Toast.makeText(this, hint, Toast.LENGTH_SHORT).show()
    }

}
