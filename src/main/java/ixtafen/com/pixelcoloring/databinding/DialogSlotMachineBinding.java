/*
 * Wraps the dialog_slot_machine layout, giving typed access to its ten required child views,
 * including a SlotMachineView from this app's view package. inflate builds the tree and passes it
 * to bind, which resolves each id against that tree in declaration order. bind stops at the first
 * missing id and throws a NullPointerException naming it. The binding is built only when all ten
 * are present and the root is a ConstraintLayout. The fields are final and public, so callers read
 * the views directly once binding succeeds.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.view.SlotMachineView;

public final class DialogSlotMachineBinding implements ViewBinding {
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
   * Declared as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout objCoin;

  @NonNull
  public final LinearLayout objFree;

  /**
   * A custom view; its lookup succeeds only if the view with this id is a SlotMachineView or a
   * subclass.
   */
  @NonNull
  public final SlotMachineView slotMachine;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView title;

  private DialogSlotMachineBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adText,
      @NonNull TextView cancel, @NonNull TextView confirm, @NonNull TextView desc,
      @NonNull View line, @NonNull LinearLayout objCoin, @NonNull LinearLayout objFree,
      @NonNull SlotMachineView slotMachine, @NonNull TextView subText, @NonNull TextView title) {
    this.rootView = rootView;
    this.adText = adText;
    this.cancel = cancel;
    this.confirm = confirm;
    this.desc = desc;
    this.line = line;
    this.objCoin = objCoin;
    this.objFree = objFree;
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
  public static DialogSlotMachineBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is detached and keeps no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSlotMachineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to inflate; addView below does the attaching and will
    // throw on a null parent.
    View root = inflater.inflate(R.layout.dialog_slot_machine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSlotMachineBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Each assignment casts the found view to the declared type, so a view of the wrong class
      // throws ClassCastException instead of reaching the missing-id path.
      id = R.id.ad_text;
      TextView adText = rootView.findViewById(id);
      if (adText == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.obj_coin;
      LinearLayout objCoin = rootView.findViewById(id);
      if (objCoin == null) {
        break missingId;
      }

      id = R.id.obj_free;
      LinearLayout objFree = rootView.findViewById(id);
      if (objFree == null) {
        break missingId;
      }

      id = R.id.slot_machine;
      SlotMachineView slotMachine = rootView.findViewById(id);
      if (slotMachine == null) {
        break missingId;
      }

      id = R.id.sub_text;
      TextView subText = rootView.findViewById(id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order, which matches the field order
      // above.
      return new DialogSlotMachineBinding((ConstraintLayout) rootView, adText, cancel, confirm,
          desc, line, objCoin, objFree, slotMachine, subText, title);
    }
    // getResourceName returns the full name of the failed id; with ad_text through objFree found
    // but slot_machine missing, it names slot_machine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
