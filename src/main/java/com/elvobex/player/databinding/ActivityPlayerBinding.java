/*
 * Holds typed references to every view of the activity_player layout: bars, channel buttons,
 * program and stream labels, loading and error panels, and the media3 PlayerView. The two inflate
 * overloads create the tree and pass its root to bind, which looks up each child by id in field
 * order and, only if all are found, gives them to the private constructor. A constructed binding
 * therefore has no null fields, and its final fields keep it tied to one inflated tree. The root
 * view is stored twice, as rootView and as playerRoot.
 */
package com.elvobex.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;

import androidx.viewbinding.ViewBindings;

import com.elvobex.player.R;

public final class ActivityPlayerBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is assigned once by the constructor from a lookup in bind and is non-null in
   * any binding that exists, because bind throws before construction when a lookup fails.
   */
  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Field names are the camel-case form of the snake-case layout ids, e.g. btn_next_channel
   * becomes btnNextChannel; renaming an id in the layout changes both the field and the lookup in
   * bind.
   */
  @NonNull
  public final ImageButton btnNextChannel;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnPreviousChannel;

  @NonNull
  public final LinearLayout centerControls;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelNumber;

  @NonNull
  public final TextView currentProgramTime;

  @NonNull
  public final TextView currentProgramTitle;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ImageButton favoriteButton;

  /**
   * loadingContainer is a FrameLayout while errorContainer is a LinearLayout; bind casts each
   * found view to its field class, so changing a view's class in the layout without changing it
   * here throws ClassCastException.
   */
  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView nextLabel;

  @NonNull
  public final TextView nextProgramTitle;

  @NonNull
  public final TextView nowPlayingLabel;

  @NonNull
  public final FrameLayout overlayContainer;

  /**
   * Not looked up by id: bind assigns the root view itself, so this is identical to rootView and
   * to getRootLayout().
   */
  @NonNull
  public final FrameLayout playerRoot;

  /**
   * The layout element with id player_view must be a media3 PlayerView or a subclass for the cast
   * in bind to succeed.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar programProgress;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView streamCodec;

  @NonNull
  public final LinearLayout streamInfoContainer;

  @NonNull
  public final TextView streamQuality;

  @NonNull
  public final LinearLayout topBar;

  /**
   * Private, so within this class an instance comes only from bind, directly or through inflate.
   * Parameters follow field order, which is alphabetical by name, and are stored as given.
   */
  private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull ImageButton btnNextChannel, @NonNull ImageButton btnPlayPause,
      @NonNull ImageButton btnPreviousChannel, @NonNull LinearLayout centerControls,
      @NonNull ImageView channelLogo, @NonNull TextView channelName,
      @NonNull TextView channelNumber, @NonNull TextView currentProgramTime,
      @NonNull TextView currentProgramTitle, @NonNull TextView currentTime,
      @NonNull LinearLayout errorContainer, @NonNull TextView errorMessage,
      @NonNull ImageButton favoriteButton, @NonNull FrameLayout loadingContainer,
      @NonNull ProgressBar loadingProgress, @NonNull TextView nextLabel,
      @NonNull TextView nextProgramTitle, @NonNull TextView nowPlayingLabel,
      @NonNull FrameLayout overlayContainer, @NonNull FrameLayout playerRoot,
      @NonNull PlayerView playerView, @NonNull ProgressBar programProgress,
      @NonNull Button retryButton, @NonNull TextView streamCodec,
      @NonNull LinearLayout streamInfoContainer, @NonNull TextView streamQuality,
      @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnNextChannel = btnNextChannel;
    this.btnPlayPause = btnPlayPause;
    this.btnPreviousChannel = btnPreviousChannel;
    this.centerControls = centerControls;
    this.channelLogo = channelLogo;
    this.channelName = channelName;
    this.channelNumber = channelNumber;
    this.currentProgramTime = currentProgramTime;
    this.currentProgramTitle = currentProgramTitle;
    this.currentTime = currentTime;
    this.errorContainer = errorContainer;
    this.errorMessage = errorMessage;
    this.favoriteButton = favoriteButton;
    this.loadingContainer = loadingContainer;
    this.loadingProgress = loadingProgress;
    this.nextLabel = nextLabel;
    this.nextProgramTitle = nextProgramTitle;
    this.nowPlayingLabel = nowPlayingLabel;
    this.overlayContainer = overlayContainer;
    this.playerRoot = playerRoot;
    this.playerView = playerView;
    this.programProgress = programProgress;
    this.retryButton = retryButton;
    this.streamCodec = streamCodec;
    this.streamInfoContainer = streamInfoContainer;
    this.streamQuality = streamQuality;
    this.topBar = topBar;
  }

  @NonNull
  public View getRoot() {
    // Widens the FrameLayout root to View; both accessors return the same object.
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and root layout attributes that need a container, such
    // as layout_width, are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets parent supply layout parameters to the
    // root without adding it yet.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; with attachToParent true and parent null this call
      // throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception comes after the tree was
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below, with id still holding
    // the id that failed; the block itself always ends in return.
    missingId: {
      // Lookups stop at the first miss, so only one absent view is reported; if both bottom_bar
      // and top_bar are gone, the message names bottom_bar.
      id = R.id.bottom_bar;
      // A view found under this id that is not a LinearLayout makes the cast throw
      // ClassCastException instead of reaching the missing-id path.
      LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_next_channel;
      ImageButton btnNextChannel = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNextChannel == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageButton btnPlayPause = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_previous_channel;
      ImageButton btnPreviousChannel = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousChannel == null) {
        break missingId;
      }

      id = R.id.center_controls;
      LinearLayout centerControls = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (centerControls == null) {
        break missingId;
      }

      id = R.id.channel_logo;
      ImageView channelLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.channel_name;
      TextView channelName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channel_number;
      TextView channelNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (channelNumber == null) {
        break missingId;
      }

      id = R.id.current_program_time;
      TextView currentProgramTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentProgramTime == null) {
        break missingId;
      }

      id = R.id.current_program_title;
      TextView currentProgramTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentProgramTitle == null) {
        break missingId;
      }

      id = R.id.current_time;
      TextView currentTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.error_container;
      LinearLayout errorContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      ImageButton favoriteButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.next_label;
      TextView nextLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextLabel == null) {
        break missingId;
      }

      id = R.id.next_program_title;
      TextView nextProgramTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextProgramTitle == null) {
        break missingId;
      }

      id = R.id.now_playing_label;
      TextView nowPlayingLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingLabel == null) {
        break missingId;
      }

      id = R.id.overlay_container;
      FrameLayout overlayContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      // No lookup and no change to id: the root itself serves as playerRoot, so this step cannot
      // fail and id still holds R.id.overlay_container.
      FrameLayout playerRoot = (FrameLayout) rootView;

      id = R.id.player_view;
      PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.program_progress;
      ProgressBar programProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (programProgress == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.stream_codec;
      TextView streamCodec = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (streamCodec == null) {
        break missingId;
      }

      id = R.id.stream_info_container;
      LinearLayout streamInfoContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (streamInfoContainer == null) {
        break missingId;
      }

      id = R.id.stream_quality;
      TextView streamQuality = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (streamQuality == null) {
        break missingId;
      }

      // Last lookup; once it passes, every local is non-null and construction follows.
      id = R.id.top_bar;
      LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and playerRoot receive the same object.
      return new ActivityPlayerBinding((FrameLayout) rootView, bottomBar, btnNextChannel,
          btnPlayPause, btnPreviousChannel, centerControls, channelLogo, channelName, channelNumber,
          currentProgramTime, currentProgramTitle, currentTime, errorContainer, errorMessage,
          favoriteButton, loadingContainer, loadingProgress, nextLabel, nextProgramTitle,
          nowPlayingLabel, overlayContainer, playerRoot, playerView, programProgress, retryButton,
          streamCodec, streamInfoContainer, streamQuality, topBar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing top
    // bar is reported by an entry ending in id/top_bar.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers of bind and inflate need no try
    // block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
