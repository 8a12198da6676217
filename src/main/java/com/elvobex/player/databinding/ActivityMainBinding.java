/*
 * Holds typed references to the views of the activity_main layout so callers reach the list,
 * button and title without repeated lookups. Either inflate overload builds the view tree and
 * passes its root to bind, which finds each child by id and hands them with the root to the
 * private constructor. A binding therefore exists only when every required view was found, and its
 * final fields keep it tied to that one tree.
 */
package com.elvobex.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.elvobex.player.R;

public final class ActivityMainBinding {
  /**
   * Root of the bound tree, returned by both getRoot and getRootLayout; bind casts the given view
   * to LinearLayout, so a root of another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView channelsRecyclerView;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final TextView titleTextView;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView channelsRecyclerView, @NonNull Button settingsButton,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.channelsRecyclerView = channelsRecyclerView;
    this.settingsButton = settingsButton;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and root layout attributes that need a container, such
    // as layout_width, are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but forcing attach to false lets parent supply layout parameters without
    // adding the view; adding happens below only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below, with id still holding
    // the id that failed; the block itself always ends in return.
    missingId: {
      id = R.id.channelsRecyclerView;
      RecyclerView channelsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (channelsRecyclerView == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      Button settingsButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, channelsRecyclerView, settingsButton,
          titleTextView);
    }
    // For example, if only the button is absent, the list lookup passed and id is
    // R.id.settingsButton, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
