/*
 * Wraps the community layout: two nested bindings for the included head and search sections, two
 * RecyclerViews and a toolbar LinearLayout. The inflate overloads end in bind. bind resolves head,
 * rvHot, rvLastVisit, search and toolbar in that order, building each nested binding right after
 * its view is found, and throws on the first missing ID.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

/**
 * Binding for R.layout.fragment_community. Its root is a LinearLayout, and getRoot returns that
 * type.
 */
public final class FragmentCommunityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LayoutHubHeadBinding, not the LayoutHeadBinding used by the activity bindings.
   */
  @NonNull
  public final LayoutHubHeadBinding head;

  @NonNull
  public final RecyclerView rvHot;

  @NonNull
  public final RecyclerView rvLastVisit;

  /**
   * A nested LayoutSearchBinding, whereas FragmentHomeBinding's search field is a plain ImageView.
   */
  @NonNull
  public final LayoutSearchBinding search;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * rvHot and rvLastVisit share a type and are positional, so exchanging them at the call in bind
   * would compile but bind each list to the other's view.
   */
  private FragmentCommunityBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutHubHeadBinding head, @NonNull RecyclerView rvHot,
      @NonNull RecyclerView rvLastVisit, @NonNull LayoutSearchBinding search,
      @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.head = head;
    this.rvHot = rvHot;
    this.rvLastVisit = rvLastVisit;
    this.search = search;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attach; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so bind receives the layout root; attaching is done on the next
    // lines when asked.
    View root = inflater.inflate(R.layout.fragment_community, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommunityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      // head is looked up as a plain View and passed whole to LayoutHubHeadBinding.bind, which
      // resolves its children.
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Runs before rvHot is looked up, so a failure in the head binding comes before any list
      // lookup.
      LayoutHubHeadBinding binding_head = LayoutHubHeadBinding.bind(head);

      id = R.id.rvHot;
      RecyclerView rvHot = ViewBindings.findChildViewById(rootView, id);
      if (rvHot == null) {
        break missingId;
      }

      id = R.id.rvLastVisit;
      RecyclerView rvLastVisit = ViewBindings.findChildViewById(rootView, id);
      if (rvLastVisit == null) {
        break missingId;
      }

      // search is looked up as a plain View and passed whole to LayoutSearchBinding.bind, which
      // resolves its children.
      id = R.id.search;
      View search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }
      // Built only after the search view is found, and before toolbar is checked.
      LayoutSearchBinding binding_search = LayoutSearchBinding.bind(search);

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentCommunityBinding((LinearLayout) rootView, binding_head, rvHot, rvLastVisit,
          binding_search, toolbar);
    }
    // Names the failing ID in package:id/name form, e.g. the search entry if only that include is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
