/*
 * Holds typed references to the progress bar, list and title of the fragment_epg layout. Either
 * inflate overload builds the tree and passes its root to bind, which finds each child by id and
 * gives them with the root to the private constructor, so a binding exists only when every view
 * was found.
 */
package com.elvobex.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.elvobex.player.R;

public final class FragmentEpgBinding {
  /**
   * Returned by getRoot and getRootLayout; bind casts the root to LinearLayout, so a root of
   * another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar epgProgressBar;

  @NonNull
  public final RecyclerView epgRecyclerView;

  @NonNull
  public final TextView epgTitle;

  private FragmentEpgBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar epgProgressBar,
      @NonNull RecyclerView epgRecyclerView, @NonNull TextView epgTitle) {
    this.rootView = rootView;
    this.epgProgressBar = epgProgressBar;
    this.epgRecyclerView = epgRecyclerView;
    this.epgTitle = epgTitle;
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
  public static FragmentEpgBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and root layout attributes that need a container are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets parent supply layout parameters; adding
    // happens below only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_epg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpgBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below, with id still holding
    // the id that failed; the block itself always ends in return.
    missingId: {
      // Lookups stop at the first miss, so if both epg_progress_bar and epg_title are absent, only
      // epg_progress_bar is reported.
      id = R.id.epg_progress_bar;
      ProgressBar epgProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (epgProgressBar == null) {
        break missingId;
      }

      id = R.id.epg_recycler_view;
      RecyclerView epgRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (epgRecyclerView == null) {
        break missingId;
      }

      id = R.id.epg_title;
      TextView epgTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (epgTitle == null) {
        break missingId;
      }

      return new FragmentEpgBinding((LinearLayout) rootView, epgProgressBar, epgRecyclerView,
          epgTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in something like id/epg_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
