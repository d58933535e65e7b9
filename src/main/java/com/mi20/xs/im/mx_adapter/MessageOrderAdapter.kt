/*
 * Renders an order-type chat message as one text row in which phone-number-like substrings become
 * tappable. onBindViewHolder passes the content to the setPhoneNumbers extension. That extension
 * scans the text with one regex, colours each match and attaches a click span to it. Tapping a
 * match opens OrderMessageDialog through XPopup, and the dialog's onConfirm result then either
 * opens the dialer with that number or copies it to the clipboard.
 */
package com.mi20.xs.im.mx_adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.lxj.xpopup.XPopup
import com.mi20.xs.R
import com.mi20.xs.database.entity.Message
import com.mi20.xs.database.entity.UserEntity
import com.mi20.xs.im.dialog.OrderMessageDialog
import com.mi20.xs.util.ToastUtil

class MessageOrderAdapter(private val mConversationUser: UserEntity?,
                          val callback: (Message) -> Unit) :
    ItemViewDelegate<Message, MessageOrderAdapter.ItemHolder>() {
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvMessage: TextView by lazy { itemView.findViewById(R.id.tvMessage) }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_chat_order, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, item: Message) {
        holder.tvMessage.setPhoneNumbers(
            holder.tvMessage.context,
            item.content,
            Color.parseColor("#4E76EA")
        )
    }

    /**
     * Declared inside the adapter, so it can only be called from this class. The context parameter
     * builds the dialog and starts the dial activity, and phoneColor falls back to blue when
     * omitted.
     */
    fun TextView.setPhoneNumbers(context:Context,text: String, phoneColor: Int = Color.BLUE) {
        // Mobile numbers, landlines with area code, and plain digit runs
        val phoneRegex = Regex("1[3-9]\\d{9}|\\d{3,4}-\\d{7,8}|\\d{10,12}|\\(\\d{3,4}\\)\\d{7,8}")
        val spannableString = SpannableString(text)

        // Alternatives are tried in order at each position, and matches never overlap.
        // "13812345678" is taken by the mobile branch, "010-12345678" by the dashed branch, and
        // "(010)12345678" by the bracket branch, because the scan reaches "(" before any digit.
        phoneRegex.findAll(text).forEach { matchResult ->
            val start = matchResult.range.first
            // IntRange.last is inclusive but setSpan's end is exclusive, hence the +1. In "tel
            // 13812345678", the match range 4..14 becomes span 4..15.
            val end = matchResult.range.last + 1
            val phoneNumber = matchResult.value

            spannableString.setSpan(
                ForegroundColorSpan(phoneColor),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // This span covers the same range as the colour span. It receives taps only because
            // LinkMovementMethod is set at the end.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val dialog=OrderMessageDialog(context)
                    XPopup.Builder(context)
                        .dismissOnTouchOutside(true)
                        .dismissOnBackPressed(true)
                        .asCustom(dialog)
                        .show()
                    dialog.onConfirm = {
                        if (it == "1") {
                            // ACTION_DIAL only opens the dialer with the number filled in, and the
                            // user still has to place the call.
                            val intent = Intent(Intent.ACTION_DIAL)
                            intent.data = Uri.parse("tel:$phoneNumber")
                            context.startActivity(intent)
                        } else if (it == "2") {
                            val clipboardManager =
                                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // The matched text is copied exactly as shown, including any dash or
                            // brackets, and a toast follows.
                            val clipData = ClipData.newPlainText("label", phoneNumber)
                            clipboardManager.setPrimaryClip(clipData)
                            ToastUtil.show("已复制到剪贴板")
                        }
                    }
                }

                // super applies the theme's link colour and an underline, so both are overridden
                // here to keep phoneColor and drop the underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = phoneColor
                    ds.isUnderlineText = false
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // The movement method is what routes touches to the ClickableSpans, so it has to be set or
        // the matches are coloured but inert.
        this.text = spannableString
        this.movementMethod = LinkMovementMethod.getInstance()

    }

}
