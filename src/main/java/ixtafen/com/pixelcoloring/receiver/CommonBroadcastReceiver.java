/*
 * Reacts to two broadcast actions for the activity it was built with: a coin action that shows a
 * coin dialog and refreshes the main menu, and a sync-finished action that shows an import dialog
 * with the result. Both branches do nothing unless the activity reports itself active.
 */
package ixtafen.com.pixelcoloring.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ixtafen.com.pixelcoloring.activity.BaseActivity;
import ixtafen.com.pixelcoloring.activity.MainActivity;
import ixtafen.com.pixelcoloring.dialog.CoinDialog;
import ixtafen.com.pixelcoloring.dialog.ImportDialog;
import ixtafen.com.pixelcoloring.util.CoinUtils;
import ixtafen.com.pixelcoloring.util.PrefUtil;

public class CommonBroadcastReceiver extends BroadcastReceiver {

	private BaseActivity activity;

	public CommonBroadcastReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.iPixel.show_get_coins_dialog_action".equals(intent.getAction())) {
			if (activity.isActive()) {
				int coins = intent.getIntExtra("coins", 0);
				if (coins == 0) {
					// no amount in the intent: take the pending coins stored in preferences
					coins = PrefUtil.getInt(activity, "extra_coins", 0);
					// Pending coins are cleared before the dialog shows, so a later broadcast
					// without an amount finds zero and shows nothing.
					PrefUtil.putInt(activity, "extra_coins", 0);
					if (coins > 0) {
						CoinDialog coinDialog = new CoinDialog(activity);
						coinDialog.setCoins(coins);
						coinDialog.show();
						// Only this branch adds coins to the balance; when the intent carries an
						// amount, the dialog is shown but nothing is added here.
						CoinUtils.addCoins(coins);
					}
				} else {
					CoinDialog coinDialog = new CoinDialog(activity);
					coinDialog.setCoins(coins);
					coinDialog.show();
				}
				if (activity instanceof MainActivity) {
					((MainActivity) activity).refreshLeftMenu();
				}
			}
		} else if ("com.iPixel.sync_finish_action".equals(intent.getAction())) {
			if (activity.isActive()) {
				ImportDialog dialog = new ImportDialog(activity);
				// A missing success extra counts as success.
				dialog.setSuccess(intent.getBooleanExtra("success", true));
				dialog.show();
			}
		}
	}
}
