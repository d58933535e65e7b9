/*
 * Wraps the layout activity_chat in an object that holds a typed, non-null reference to each of
 * its named child views. Callers use either inflate overload, which builds the view tree and hands
 * its root to bind, or call bind directly on a tree they already have. bind looks up every view by
 * id and only then runs the private constructor. All fields are final and set once, so a binding
 * is a fixed snapshot of one view tree. A layout that lacks any expected id makes bind throw
 * rather than return a partial binding.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.mi20.xs.R;
import com.mi20.xs.widget.ContactEditText;
import com.mi20.xs.widget.DrawableTextView;

public final class ActivityChatBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot, which returns it with its
   * concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final AppCompatButton btVoice;

  @NonNull
  public final ConstraintLayout clMore;

  @NonNull
  public final ContactEditText etMessage;

  @NonNull
  public final LinearLayout head;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final DrawableTextView ivChatAlbum;

  @NonNull
  public final ImageView ivFace;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final ImageView ivRecordingIcon;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final LinearLayout llOpen;

  @NonNull
  public final LinearLayout llOrder;

  @NonNull
  public final LinearLayout llShow;

  /**
   * Found under the layout id refresh_layout, not refreshLayout, so searching the layout for the
   * field name will miss it.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlVoiceRecordingView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rvChat;

  /**
   * Found under the layout id status_bar; like refreshLayout, the field name is spelled
   * differently from its id.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TabLayout tl;

  @NonNull
  public final View topLine;

  @NonNull
  public final DrawableTextView tvOrderTips;

  @NonNull
  public final TextView tvRecordingTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout vBottom;

  @NonNull
  public final ConstraintLayout vBottomInput;

  @NonNull
  public final ViewPager2 vpFace;

  /**
   * Private, so instances come only from bind, which passes a view for every parameter after
   * checking each against null; that check is what makes the NonNull field annotations hold.
   */
  private ActivityChatBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLine,
      @NonNull AppCompatButton btVoice, @NonNull ConstraintLayout clMore,
      @NonNull ContactEditText etMessage, @NonNull LinearLayout head, @NonNull ImageView ivBack,
      @NonNull DrawableTextView ivChatAlbum, @NonNull ImageView ivFace,
      @NonNull ImageView ivOption, @NonNull ImageView ivRecordingIcon, @NonNull ImageView ivSend,
      @NonNull ImageView ivVoice, @NonNull LinearLayout llOpen, @NonNull LinearLayout llOrder,
      @NonNull LinearLayout llShow, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RelativeLayout rlVoiceRecordingView, @NonNull RecyclerView rv,
      @NonNull RecyclerView rvChat, @NonNull View statusBar, @NonNull TabLayout tl,
      @NonNull View topLine, @NonNull DrawableTextView tvOrderTips,
      @NonNull TextView tvRecordingTips, @NonNull TextView tvTitle, @NonNull ConstraintLayout vBottom,
      @NonNull ConstraintLayout vBottomInput, @NonNull ViewPager2 vpFace) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.btVoice = btVoice;
    this.clMore = clMore;
    this.etMessage = etMessage;
    this.head = head;
    this.ivBack = ivBack;
    this.ivChatAlbum = ivChatAlbum;
    this.ivFace = ivFace;
    this.ivOption = ivOption;
    this.ivRecordingIcon = ivRecordingIcon;
    this.ivSend = ivSend;
    this.ivVoice = ivVoice;
    this.llOpen = llOpen;
    this.llOrder = llOrder;
    this.llShow = llShow;
    this.refreshLayout = refreshLayout;
    this.rlVoiceRecordingView = rlVoiceRecordingView;
    this.rv = rv;
    this.rvChat = rvChat;
    this.statusBar = statusBar;
    this.tl = tl;
    this.topLine = topLine;
    this.tvOrderTips = tvOrderTips;
    this.tvRecordingTips = tvRecordingTips;
    this.tvTitle = tvTitle;
    this.vBottom = vBottom;
    this.vBottomInput = vBottomInput;
    this.vpFace = vpFace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view object that bind received, so adding it to a window or parent shows
    // exactly the views the fields point to.
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the inflated root gets no
    // layout parameters from any parent; the caller must set it as content or add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so a given parent only supplies layout
    // parameters. Attaching here would make inflate return the parent instead of the layout root
    // that bind needs, so the add is done on the next line.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    // Passing true with a null parent fails here with a NullPointerException, so callers that
    // attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Labeled block: each failed lookup breaks out to the code after it, where id still holds the
    // id that was not found. Reaching the return inside means every view was present.
    missingId: {
      id = R.id.bottomLine;
      // findChildViewById searches only below rootView, never rootView itself, and returns null if
      // rootView is not a ViewGroup. Its result is cast to the declared type at this assignment,
      // so a layout view of another class throws ClassCastException here instead of yielding null.
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btVoice;
      AppCompatButton btVoice = ViewBindings.findChildViewById(rootView, id);
      if (btVoice == null) {
        break missingId;
      }

      id = R.id.clMore;
      ConstraintLayout clMore = ViewBindings.findChildViewById(rootView, id);
      if (clMore == null) {
        break missingId;
      }

      id = R.id.etMessage;
      ContactEditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.head;
      LinearLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivChatAlbum;
      DrawableTextView ivChatAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivChatAlbum == null) {
        break missingId;
      }

      id = R.id.ivFace;
      ImageView ivFace = ViewBindings.findChildViewById(rootView, id);
      if (ivFace == null) {
        break missingId;
      }

      id = R.id.ivOption;
      ImageView ivOption = ViewBindings.findChildViewById(rootView, id);
      if (ivOption == null) {
        break missingId;
      }

      id = R.id.ivRecordingIcon;
      ImageView ivRecordingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordingIcon == null) {
        break missingId;
      }

      id = R.id.ivSend;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.ivVoice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.llOpen;
      LinearLayout llOpen = ViewBindings.findChildViewById(rootView, id);
      if (llOpen == null) {
        break missingId;
      }

      id = R.id.llOrder;
      LinearLayout llOrder = ViewBindings.findChildViewById(rootView, id);
      if (llOrder == null) {
        break missingId;
      }

      id = R.id.llShow;
      LinearLayout llShow = ViewBindings.findChildViewById(rootView, id);
      if (llShow == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rlVoiceRecordingView;
      RelativeLayout rlVoiceRecordingView = ViewBindings.findChildViewById(rootView, id);
      if (rlVoiceRecordingView == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rvChat;
      RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
      if (rvChat == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tl;
      TabLayout tl = ViewBindings.findChildViewById(rootView, id);
      if (tl == null) {
        break missingId;
      }

      id = R.id.topLine;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tvOrderTips;
      DrawableTextView tvOrderTips = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTips == null) {
        break missingId;
      }

      id = R.id.tvRecordingTips;
      TextView tvRecordingTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vBottom;
      ConstraintLayout vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.vBottomInput;
      ConstraintLayout vBottomInput = ViewBindings.findChildViewById(rootView, id);
      if (vBottomInput == null) {
        break missingId;
      }

      // Last required view. Lookups run in field order, so when several ids are missing the
      // exception names the earliest in this sequence, for example bottomLine before any other.
      id = R.id.vpFace;
      ViewPager2 vpFace = ViewBindings.findChildViewById(rootView, id);
      if (vpFace == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout, even after every
      // lookup has succeeded.
      return new ActivityChatBinding((ConstraintLayout) rootView, bottomLine, btVoice, clMore,
          etMessage, head, ivBack, ivChatAlbum, ivFace, ivOption, ivRecordingIcon, ivSend, ivVoice,
          llOpen, llOrder, llShow, refreshLayout, rlVoiceRecordingView, rv, rvChat, statusBar, tl,
          topLine, tvOrderTips, tvRecordingTips, tvTitle, vBottom, vBottomInput, vpFace);
    }
    // Example: if btVoice is absent, the bottomLine check passes, id is left equal to
    // R.id.btVoice, and the message ends with that id's full resource name in package:type/entry
    // form, ending in id/btVoice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
