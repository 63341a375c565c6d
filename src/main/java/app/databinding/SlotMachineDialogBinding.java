/*
 * Binds the dialog_slot_machine layout, a ConstraintLayout holding ten required child views,
 * including a SlotMachineView, two LinearLayout groups and several TextViews. The one-argument
 * inflate builds the tree with no parent, and the three-argument form accepts an optional parent;
 * both pass the root to bind. bind resolves the children in a fixed order and throws naming the
 * first absent id. Only then does it cast the root and build the binding through the private
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.view.SlotMachineView;

public final class SlotMachineDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adText;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView desc;

  /**
   * Typed as plain View, so any view type under the line id passes bind.
   */
  @NonNull
  public final View line;

  /**
   * Bound to obj_coin, and freeObj below is bound to obj_free, so field and id use reversed word
   * order.
   */
  @NonNull
  public final LinearLayout coinObj;

  @NonNull
  public final LinearLayout freeObj;

  @NonNull
  public final SlotMachineView slotMachine;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView title;

  private SlotMachineDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adText,
      @NonNull TextView cancel, @NonNull TextView confirm, @NonNull TextView desc,
      @NonNull View line, @NonNull LinearLayout coinObj, @NonNull LinearLayout freeObj,
      @NonNull SlotMachineView slotMachine, @NonNull TextView subText, @NonNull TextView title) {
    this.rootView = rootView;
    this.adText = adText;
    this.cancel = cancel;
    this.confirm = confirm;
    this.desc = desc;
    this.line = line;
    this.coinObj = coinObj;
    this.freeObj = freeObj;
    this.slotMachine = slotMachine;
    this.subText = subText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlotMachineDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the layout root's layout_ attributes into layout
    // params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlotMachineDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_slot_machine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlotMachineDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ad_text;
      TextView adText = ViewBindings.findChildViewById(rootView, id);
      if (adText == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.obj_coin;
      LinearLayout coinObj = ViewBindings.findChildViewById(rootView, id);
      if (coinObj == null) {
        break missingId;
      }

      id = R.id.obj_free;
      LinearLayout freeObj = ViewBindings.findChildViewById(rootView, id);
      if (freeObj == null) {
        break missingId;
      }

      id = R.id.slot_machine;
      SlotMachineView slotMachine = ViewBindings.findChildViewById(rootView, id);
      if (slotMachine == null) {
        break missingId;
      }

      id = R.id.sub_text;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      // title is the last lookup, so it is reported only when every earlier view is present; for
      // example, with cancel and title both missing, the exception names cancel.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Six of these arguments are TextViews, so a reordering here would still compile but bind
      // views to the wrong fields; keep this order in step with the constructor.
      return new SlotMachineDialogBinding((ConstraintLayout) rootView, adText, cancel, confirm,
          desc, line, coinObj, freeObj, slotMachine, subText, title);
    }
    // getResourceName gives the full package:type/entry form, so the message identifies the exact
    // id that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
